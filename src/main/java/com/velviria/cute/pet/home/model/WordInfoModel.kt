/*
 * Groups WordModel texts into four lists: normal, special, eating and absorbed toast, each kept
 * apart for its own use.
 */
package com.velviria.cute.pet.home.model

import java.io.Serializable

data class WordInfoModel(val normal_text_list: List<WordModel>,
                         val special_text_list: List<WordModel>,
                         val eating_text_list: List<WordModel>,
                         val absorbed_toast_list: List<WordModel>
) : Serializable
