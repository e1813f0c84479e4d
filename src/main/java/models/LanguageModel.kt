/*
 * Bundles a language code, an Int flag and langName by value.
 */
package models

data class LanguageModel(
    val code: String,
    val flag: Int,
    val langName: String
)
