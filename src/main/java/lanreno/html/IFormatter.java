package lanreno.html;

/**
 * Interface for HTML formatter  
 *
 */
public interface IFormatter {

	/**
	 * Format html code
	 * @param html input
	 * @return html formated 
	 */
	public String cleanUp(String html);
}
