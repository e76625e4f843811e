/*
 * Holds a fixed ascending list of 22 int values in a public static array, so writing any element
 * changes it for every reader.
 */
package widget.refresh.footerattrs;

public final class RefreshFooterAttrs {
	
	public static final int[] attrs = {
			2130969345,
			2130969346,
			2130969350,
			2130969351,
			2130969352,
			2130969353,
			2130969354,
			2130969355,
			2130969364,
			2130969375,
			2130969388,
			2130969391,
			2130969392,
			2130969393,
			2130969395,
			2130969396,
			2130969397,
			2130969398,
			2130969399,
			2130969400,
			2130969401,
			2130969402
	};
}
