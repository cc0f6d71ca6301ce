/*
 * Writes its arguments, joined with no separator, to standard output or standard error. println,
 * print and i print only when debugging is on, while e always prints to standard error.
 */
package torlavo.util;

import torlavo.config.BaseConfiguration;

public class Log {
	
	/**
	 * This flag is read from BaseConfiguration once, when the class loads, so later changes to it
	 * are not seen.
	 */
	private static final boolean DEBUG = BaseConfiguration.DEBUG;
	private static final boolean ERROR_DEBUG = true;
	
	public static void println(Object... objects){
		if(DEBUG){
			StringBuffer sb=new StringBuffer();
			// objects is null only when a null array itself is passed. A single null element is
			// appended as "null", so println("x=", 3) prints "x=3".
			if(objects!=null){
				for(Object obj:objects){
					sb.append(obj);
				}
			}
			else{
				sb.append("null");
			}
			System.out.println(sb.toString());
		}
	}
	
	public static void print(Object... objects){
		if(DEBUG){
			StringBuffer sb=new StringBuffer();
			if(objects!=null){
				for(Object obj:objects){
					sb.append(obj);
				}
			}
			else{
				sb.append("null");
			}
			System.out.print(sb.toString());
		}
	}
	
	/**
	 * The DEBUG check is not applied here, so error output always appears.
	 */
	public static void e(Object... objects){
			StringBuffer sb=new StringBuffer();
			if(objects!=null){
				for(Object obj:objects){
					sb.append(obj);
				}
			}
			else{
				sb.append("null");
			}
			System.err.println(sb.toString());
		}
	
	public static void i(Object... objects){
		if(DEBUG){
			StringBuffer sb=new StringBuffer();
			if(objects!=null){
				for(Object obj:objects){
					sb.append(obj);
				}
			}
			else{
				sb.append("null");
			}
			System.out.println(sb.toString());
		}
	}
}
