/*
 * Splits a rule path spec in two stages. parseSpec cuts up to two leading segments off the spec
 * and keeps the unparsed rest in remainder. splitTokens then breaks that remainder into primary
 * and secondary token lists. Both fill and return the same ParsedPath, and splitTokens clears
 * remainder when done, so calling it again leaves the object unchanged.
 */
package com.ralrobex.spaceplus.cleansdk.util;

import android.text.TextUtils;

import java.util.LinkedList;

public class PathParser {

	/**
	 * The first character becomes its own primary token. After that, '+' ends a token, and ','
	 * ends one and switches output to secondary, which first receives a ',' marker. Example:
	 * "/a+b,c+d" gives primary ["/", "a", "b"] and secondary [",", "c", "d"].
	 */
	public static ParsedPath splitTokens(ParsedPath parsedPath) {

		if (parsedPath == null || TextUtils.isEmpty(parsedPath.remainder)) {
			return parsedPath;
		}

		boolean hasRule = false;

		String path = parsedPath.remainder;

		int pathLength = path.length();
		StringBuilder tokenBuffer = new StringBuilder();

		parsedPath.primary = new LinkedList<String>();
		parsedPath.primary.add(path.substring(0, 1));
		for (int i = 1; i < pathLength; i++) {
			char c = path.charAt(i);
			switch (c) {
			case '+':
				if (hasRule) {
					parsedPath.secondary.add(tokenBuffer.toString());
				} else {
					parsedPath.primary.add(tokenBuffer.toString());
				}
				tokenBuffer.delete(0, tokenBuffer.length());
				break;
			case ',':
				(hasRule ? parsedPath.secondary : parsedPath.primary).add(tokenBuffer.toString());
				tokenBuffer.delete(0, tokenBuffer.length());
				if (parsedPath.secondary == null) {
					parsedPath.secondary = new LinkedList<String>();
				}
				parsedPath.secondary.add(",");
				hasRule = true;
				break;
			default:
				tokenBuffer.append(c);
				break;
			}
		}
		if (tokenBuffer.length() > 0) {
			if (hasRule) {
				parsedPath.secondary.add(tokenBuffer.toString());
			} else {
				parsedPath.primary.add(tokenBuffer.toString());
			}
			tokenBuffer.delete(0, tokenBuffer.length());
		}
		
		parsedPath.remainder = null;

		return parsedPath;
	}

	/**
	 * Reads up to two '+'-separated segments until '/', a second '+', or for rule types 7 and 8 a
	 * ','; remainder starts at that stopping character. Example: "a+b/c" gives segments ["a", "b"]
	 * and remainder "/c", and "a+b+c" gives remainder "+c". With no stopping character remainder
	 * stays null.
	 */
	public static ParsedPath parseSpec(String inSpec, int ruleType) {
		if (TextUtils.isEmpty(inSpec)) {
			return null;
		}

		ParsedPath parsedPath = new ParsedPath();
		parsedPath.segments = new String[2];
		String remainder = null;

		StringBuilder tokenBuffer = new StringBuilder();
		int pathLength = inSpec.length();
		boolean isToken = true;
		int segIdx = 0;
		for (int i = 0; i < pathLength && isToken; i++) {
			char c = inSpec.charAt(i);
			switch (c) {
			case '+':
				parsedPath.segments[segIdx++] = tokenBuffer.toString();
				tokenBuffer.delete(0, tokenBuffer.length());
				// After the second segment the array is full, so the rest from this '+' becomes
				// remainder. The break only leaves the switch; isToken ends the loop.
				if (segIdx >= parsedPath.segments.length) {
					remainder = inSpec.substring(i);
					isToken = false;	
					break;
				}
				break;
			case '/':
				remainder = inSpec.substring(i);
				parsedPath.segments[segIdx++] = tokenBuffer.toString();
				tokenBuffer.delete(0, tokenBuffer.length());
				isToken = false;
				break;
			case ',':
				if (ruleType != 7 && ruleType != 8) {
					tokenBuffer.append(c);
					break;
				}
				// for rule types 7 and 8 a comma ends the segments like '/'
				remainder = inSpec.substring(i);
				parsedPath.segments[segIdx++] = tokenBuffer.toString();
				tokenBuffer.delete(0, tokenBuffer.length());
				isToken = false;
				break;
			default:
				tokenBuffer.append(c);
				break;
			}
		}
		// Reached when the spec ends without a stopping character, so the pending text is the last
		// segment.
		if (isToken) {
			parsedPath.segments[segIdx++] = tokenBuffer.toString();
			tokenBuffer.delete(0, tokenBuffer.length());
		}

		parsedPath.remainder = remainder;
		return parsedPath;
	}
}
