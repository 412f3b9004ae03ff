/*
 * Turns a list of language codes into display models for the template screens, each with a
 * localized name, an icon and a normalized code. mappingLanguageModel resolves each code to a
 * fixed name and icon. createLanguageModel then builds an instance of the requested model class.
 * Codes that are not listed fall back to the English en-US entry.
 */
package com.elrino.firstopen.utils

import android.content.Context
import com.elrino.firstopen.R
import com.elrino.firstopen.core.data.model.FOLanguage
import com.elrino.firstopen.vsltemplate3.model.VslTemplate3LanguageModel
import com.elrino.firstopen.vsltemplate4.model.VslTemplate4LanguageModel
import kotlin.reflect.KClass

/**
 * Holds no state. Every call reads the string resources through the passed context, so the names
 * follow that context's locale.
 */
object LanguageUtils {
    /**
     * Both supported models take their arguments in the order icon, name, code, which differs from
     * this method's parameter order. Any other class yields null.
     */
    private fun <T : FOLanguage> createLanguageModel(
        langCode: String,
        langName: String,
        iconRes: Int,
        clazz: KClass<T>,
    ): FOLanguage? {
        // The match is on exact KClass equality, so a subclass of either template model is not
        // recognized and falls through to null.
        return when (clazz) {
            VslTemplate3LanguageModel::class -> VslTemplate3LanguageModel(
                iconRes,
                langName,
                langCode,
            )

            // Built with the same icon, name, code argument order as the template 3 branch.
            VslTemplate4LanguageModel::class -> VslTemplate4LanguageModel(
                iconRes,
                langName,
                langCode,
            )

            else -> {
                null
            }
        }
    }

    /**
     * The cast to List<T> is unchecked. The elements are whatever createLanguageModel returned for
     * the given clazz, and the list is not inspected.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : FOLanguage> mappingLanguageModel(
        context: Context,
        listLangCode: List<String>,
        clazz: KClass<T>,
    ): List<T> {
        // Output keeps the input order and length, one model per code, with duplicates included.
        // Codes are matched case-sensitively, so EN goes to the default branch. A short en is
        // rewritten to en-US, while the other short codes keep their code as given. Example:
        // listOf("en", "xx", "pt-BR") gives en-US English with the US icon twice, once through the
        // en case and once through the default, then pt-BR Portuguese with its own icon. The
        // English variants share one name string and differ only in code and icon.
        return listLangCode.map { langCode ->
            when (langCode) {
                // short language
                "en" -> createLanguageModel(
                    langCode = "en-US",
                    langName = context.getString(R.string.language_english),
                    iconRes = R.drawable.ic_language_us,
                    clazz = clazz,
                )

                "hi" -> createLanguageModel(
                    langCode = "hi",
                    langName = context.getString(R.string.language_hindi),
                    iconRes = R.drawable.ic_language_hi,
                    clazz = clazz,
                )

                "bn" -> createLanguageModel(
                    langCode = "bn",
                    langName = context.getString(R.string.language_bangladesh),
                    iconRes = R.drawable.ic_language_bn,
                    clazz = clazz,
                )

                "in" -> createLanguageModel(
                    langCode = "in",
                    langName = context.getString(R.string.language_indo),
                    iconRes = R.drawable.ic_language_in,
                    clazz = clazz,
                )

                "fr" -> createLanguageModel(
                    langCode = "fr",
                    langName = context.getString(R.string.language_french),
                    iconRes = R.drawable.ic_language_fr,
                    clazz = clazz,
                )

                "es" -> createLanguageModel(
                    langCode = "es",
                    langName = context.getString(R.string.language_spanish),
                    iconRes = R.drawable.ic_language_es,
                    clazz = clazz,
                )

                "zh" -> createLanguageModel(
                    langCode = "zh",
                    langName = context.getString(R.string.language_china),
                    iconRes = R.drawable.ic_language_zh,
                    clazz = clazz,
                )

                "ru" -> createLanguageModel(
                    langCode = "ru",
                    langName = context.getString(R.string.language_rusian),
                    iconRes = R.drawable.ic_language_ru,
                    clazz = clazz,
                )

                "de" -> createLanguageModel(
                    langCode = "de",
                    langName = context.getString(R.string.language_deutsch),
                    iconRes = R.drawable.ic_language_de,
                    clazz = clazz,
                )

                "nl" -> createLanguageModel(
                    langCode = "nl",
                    langName = context.getString(R.string.language_nederlands),
                    iconRes = R.drawable.ic_language_du,
                    clazz = clazz,
                )

                "ko" -> createLanguageModel(
                    langCode = "ko",
                    langName = context.getString(R.string.language_korean),
                    iconRes = R.drawable.ic_language_ko,
                    clazz = clazz,
                )

                // Long language
                "en-US" -> createLanguageModel(
                    langCode = "en-US",
                    langName = context.getString(R.string.language_english),
                    iconRes = R.drawable.ic_language_us,
                    clazz = clazz,
                )

                "en-PH" -> createLanguageModel(
                    langCode = "en-PH",
                    langName = context.getString(R.string.language_english),
                    iconRes = R.drawable.ic_language_phi,
                    clazz = clazz,
                )

                "en-CA" -> createLanguageModel(
                    langCode = "en-CA",
                    langName = context.getString(R.string.language_english),
                    iconRes = R.drawable.ic_language_ca,
                    clazz = clazz,
                )

                "en-GB" -> createLanguageModel(
                    langCode = "en-GB",
                    langName = context.getString(R.string.language_english),
                    iconRes = R.drawable.ic_language_gb,
                    clazz = clazz,
                )

                "pt-BR" -> createLanguageModel(
                    langCode = "pt-BR",
                    langName = context.getString(R.string.language_portuguese),
                    iconRes = R.drawable.ic_language_br,
                    clazz = clazz,
                )

                "pt-PT" -> createLanguageModel(
                    langCode = "pt-PT",
                    langName = context.getString(R.string.language_portuguese),
                    iconRes = R.drawable.ic_language_pt,
                    clazz = clazz,
                )

                "af-ZA" -> createLanguageModel(
                    langCode = "af-ZA",
                    langName = context.getString(R.string.language_afrikaans),
                    iconRes = R.drawable.ic_language_af,
                    clazz = clazz,
                )

                // default language
                else -> createLanguageModel(
                    "en-US",
                    context.getString(R.string.language_english),
                    R.drawable.ic_language_us,
                    clazz = clazz,
                )
            }
        } as List<T>
    }
}
