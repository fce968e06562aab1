/*
 * Lists the three kinds of content a web page screen can show.
 */
package app.di

/**
 * What a web page screen shows; travels as the serializable extra "extra_expected_content".
 */
enum class PageContentType {
    COMMON,
    ADDITIONAL_ABOUT,
    REGISTRATION,
}
