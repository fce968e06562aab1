/*
 * Presents the groups of a regex Matcher as a list of strings, reading the matcher from source.b
 * on every call.
 */
package app.regex;

import java.util.regex.Matcher;

public final class MatchGroups extends Y5.e_2
{
	public final J1.e_2 source;
	public MatchGroups(J1.e_2 source)
	{
		super();
		this.source = source;
	}
	@Override
	public final boolean contains(Object element)
	{
		// Non-String elements are rejected before the superclass search. indexOf and lastIndexOf
		// below likewise return -1 for them.
		if (!(element instanceof String)) return false;
		return super.contains((String) element);
	}
	// Group 0, the whole match, is counted as well.
	@Override
	public final int d()
	{
		return ((Matcher) this.source.b).groupCount()+1;
	}
	@Override
	public final Object get(int index)
	{
		// Matcher.group returns null for a group that took no part in the match, for example group
		// 2 of (a)|(b) against "a". That null is returned as an empty string, so the list never
		// yields null.
		String group = ((Matcher) this.source.b).group(index);
		return group==null ? "" : group;
	}
	@Override
	public final int indexOf(Object element)
	{
		if(!(element instanceof String)) return -1;
		return super.indexOf((String)element);
	}
	@Override
	public final int lastIndexOf(Object element)
	{
		if(!(element instanceof String)) return -1;
		return super.lastIndexOf((String)element);
	}
}
