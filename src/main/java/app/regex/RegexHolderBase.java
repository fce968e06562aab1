package app.regex;

//@formatter:off
public abstract class RegexHolderBase extends x7.i
{
}
