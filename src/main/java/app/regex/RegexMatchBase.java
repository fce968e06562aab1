package app.regex;

//@formatter:off
public abstract class RegexMatchBase extends x7.f
{
}
