/*
 * Holds one process-wide language setting in the static field lang, starting at 0.
 */
package kr.seltevex.yxflash;

public class Lang {
	public static int lang = 0;

	public Lang(){	
		
	}
}
