/*
 * Opens the question info web screen from the question list activity on the main thread.
 */
package com.melsatia.org.util.jskit

import com.melsatia.kotlin.question.info.QuestionInfoWebActivity
import org.jetbrains.anko.startActivity

internal class QuestionListToInfoUi(private val outer: QuestionListToInfoAsync) : (HzkjJSMethod) -> Unit {
    override fun invoke(it: HzkjJSMethod) {
        // A null id goes out as an empty string, and a null list activity means nothing starts.
        outer.method._question_list_activity?.startActivity<QuestionInfoWebActivity>("_question_id" to (outer._question_id ?: ""))
    }
}
