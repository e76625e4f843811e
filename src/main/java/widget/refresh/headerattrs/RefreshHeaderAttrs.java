/*
 * Uses the same form as the footer's list but has 18 values: it adds 2130969394 and leaves out
 * five of the footer's entries.
 */
package widget.refresh.headerattrs;

public final class RefreshHeaderAttrs {
	
	public static final int[] attrs = {
			2130969345,
			2130969346,
			2130969350,
			2130969351,
			2130969352,
			2130969353,
			2130969354,
			2130969355,
			2130969375,
			2130969388,
			2130969391,
			2130969392,
			2130969393,
			2130969394,
			2130969395,
			2130969396,
			2130969397,
			2130969400
	};
}
