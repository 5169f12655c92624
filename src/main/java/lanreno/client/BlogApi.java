package lanreno.client;

/**
 * Each value is a separate bit, so several APIs can be OR-ed into one mask.
 */
interface BlogApi {

	/**some constant to represent API interface*/
	static final int LANRENO_API = 0x01;
	static final int BLOGGER_API = 0X02;
	static final int MTBLOG_API = 0X04;
}
