/*
 * Maps six menu names to ids 2131558400 through 2131558405, one apart in sorted name order, well
 * clear of the layout ids.
 */
package com.actionbarsherlock;

/**
 * Wrapper class for the package's &lt;menu&gt; resources.
 */
@SuppressWarnings("javadoc")
public final class R$menu {
	
	public static int filter = 2131558400;
	
	public static int fragment_signup_verify_code = 2131558401;
	
	public static int hotel_detail = 2131558402;
	
	public static int main_flipper = 2131558403;
	
	public static int main_map_flipper = 2131558404;
	
	public static int mine = 2131558405;
}
