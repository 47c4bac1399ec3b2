/*
 * Turns each page call of HzkjJSMethod into a new task object built from m and the call's
 * arguments, started with Anko's doAsync on m so the calling thread returns at once. The class
 * keeps no state of its own; everything a task needs travels in its constructor. Some calls pass
 * nullable arguments through unchanged, while others turn null into an empty string first, so the
 * task classes differ in what they accept. Screen work belongs on the main thread; the shown task
 * for childLeaveListToEnterList gets there through uiThread.
 */
package com.melsatia.org.util.jskit

import org.jetbrains.anko.doAsync

/**
 * What each page call of HzkjJSMethod does: it starts that call's task, which comes back to the
 * main thread for the screen work.
 */
internal class HzkjJSMethodParent {

    /**
     * A null phone becomes "", so BaseGetCallAction always receives a string.
     */
    fun baseGetCall(m: HzkjJSMethod, phone: String?) { m.doAsync(task = BaseGetCallAction(m, phone ?: "")) }

    /**
     * message stays nullable here, so the toast task has to cope with null itself.
     */
    fun baseGetToast(m: HzkjJSMethod, message: String?, success: Boolean) { m.doAsync(task = HzkjJSMethodBaseGetToastAsync(m, message, success)) }

    fun baseGetCamera(m: HzkjJSMethod) { m.doAsync(task = BaseGetCameraAction(m)) }

    /**
     * The path is passed as the page gave it, including null.
     */
    fun previewFileWeb(m: HzkjJSMethod, path: String?) { m.doAsync(task = PreviewFileWebAsync(m, path)) }

    fun previewFile(m: HzkjJSMethod, type: String?, path: String?) { m.doAsync(task = PreviewFileAsync(m, type, path)) }

    /**
     * All six values go through as they are, null included, unlike addAnswer, answerInfo and
     * allAnswer below.
     */
    fun pushDetail(m: HzkjJSMethod, kinderId: String?, unId: String?, questionId: String?, domainId: String?, form: String?, type: String?) {
        m.doAsync(task = PushDetailAsync(m, kinderId, unId, questionId, domainId, form, type))
    }

    fun addAnswer(m: HzkjJSMethod, kinderId: String?, unId: String?, questionId: String?, domainId: String?, form: String?) {
        // Each missing value becomes "": a page call without a domainId still starts
        // AddAnswerAsync, with an empty id instead of null.
        m.doAsync(task = AddAnswerAsync(m, kinderId ?: "", unId ?: "", questionId ?: "", domainId ?: "", form ?: ""))
    }

    fun answerInfo(m: HzkjJSMethod, kinderId: String?, unId: String?, answerId: String?, domainId: String?, form: String?) {
        // Same null-to-empty rule as addAnswer, with answerId in place of questionId.
        m.doAsync(task = AnswerInfoAsync(m, kinderId ?: "", unId ?: "", answerId ?: "", domainId ?: "", form ?: ""))
    }

    fun allAnswer(m: HzkjJSMethod, kinderId: String?, unId: String?, questionId: String?, domainId: String?, form: String?) {
        // Same null-to-empty rule as addAnswer.
        m.doAsync(task = AllAnswerAsync(m, kinderId ?: "", unId ?: "", questionId ?: "", domainId ?: "", form ?: ""))
    }

    fun domainChoice(m: HzkjJSMethod, termId: String?, gradeType: String?, classId: String?, domainId: String?, className: String?, userId: String?, kinderId: String?) {
        // All seven ids and names reach DomainChoiceAsync as they are, null included.
        m.doAsync(task = DomainChoiceAsync(m, termId, gradeType, classId, domainId, className, userId, kinderId))
    }

    fun growHelp(m: HzkjJSMethod, domainId: String?, from: String?, unId: String?, kinderId: String?) {
        m.doAsync(task = GrowHelpAsync(m, domainId, from, unId, kinderId))
    }

    fun baseGetGps(m: HzkjJSMethod) { m.doAsync(task = HzkjJSMethodBaseGetGpsAsync(m)) }

    fun pushCustomerService(m: HzkjJSMethod) { m.doAsync(task = PushCustomerServiceAsync(m)) }

    /**
     * url is declared non-null, unlike the other page arguments, so a caller must supply it.
     */
    fun baseGetDownload(m: HzkjJSMethod, url: String) { m.doAsync(task = HzkjJSMethodBaseGetDownloadAsync(m, url)) }

    fun logout(m: HzkjJSMethod) { m.doAsync(task = LogoutAsync(m)) }

    /**
     * Finishing the screen also goes through doAsync, so it happens after this call returns, not
     * during it.
     */
    fun baseActivityFinish(m: HzkjJSMethod) { m.doAsync(task = BaseActivityFinishAction(m)) }

    fun processListToInfo(m: HzkjJSMethod, id: String?) { m.doAsync(task = ProcessListToInfoAsync(m, id)) }

    fun punchcardListToInfo(m: HzkjJSMethod, id: String?) { m.doAsync(task = PunchCardListToInfoAsync(m, id)) }

    fun purchaseListToInfo(m: HzkjJSMethod, id: String?) { m.doAsync(task = PurchaseListToInfoAsync(m, id)) }

    fun switchworkListToInfo(m: HzkjJSMethod, id: String?) { m.doAsync(task = SwitchWorkListToInfoAsync(m, id)) }

    fun leaveAppListToInfo(m: HzkjJSMethod, id: String?) { m.doAsync(task = LeaveAppListToInfoAsync(m, id)) }

    fun childCallCloudListToInfo(m: HzkjJSMethod, classId: String?, className: String?, gradeType: String?, position: String?) {
        // position is handed on as a string; the four ChildLeave/ChildEnter/ChildCallCloud calls
        // keep every argument nullable.
        m.doAsync(task = HzkjJSMethodChildCallCloudListToInfoAsync(m, classId, className, gradeType, position))
    }

    fun childLeaveListToInfo(m: HzkjJSMethod, classId: String?, className: String?, gradeType: String?, position: String?) {
        m.doAsync(task = ChildLeaveListToInfoAsync(m, classId, className, gradeType, position))
    }

    fun childLeaveListToEnterList(m: HzkjJSMethod, classId: String?, className: String?, gradeType: String?) {
        m.doAsync(task = HzkjJSMethodChildLeaveListToEnterListAsync(m, classId, className, gradeType))
    }

    fun childEnterListToInfo(m: HzkjJSMethod, classId: String?, className: String?, gradeType: String?, position: String?) {
        m.doAsync(task = HzkjJSMethodChildEnterListToInfoAsync(m, classId, className, gradeType, position))
    }

    /**
     * The date is passed unchanged, null included.
     */
    fun temperatureListToException(m: HzkjJSMethod, date: String?) { m.doAsync(task = TemperatureListToExceptionAsync(m, date)) }

    fun questionListToInfo(m: HzkjJSMethod, id: String?) { m.doAsync(task = QuestionListToInfoAsync(m, id)) }

    fun childMorningCheckAdd(m: HzkjJSMethod, date: String?) { m.doAsync(task = ChildMorningCheckAddAsync(m, date)) }

    /**
     * title and code are passed unchanged.
     */
    fun wagesListToInfo(m: HzkjJSMethod, title: String?, code: String?) { m.doAsync(task = WagesListToInfoAsync(m, title, code)) }

    fun temperatureScreenToAreaInfo(m: HzkjJSMethod, cycle: String?) { m.doAsync(task = TemperatureScreenToAreaInfoAsync(m, cycle)) }

    fun temperatureScreenToNearInfo(m: HzkjJSMethod) { m.doAsync(task = TemperatureScreenToNearInfoAsync(m)) }

    fun temperatureNearToAreaInfo(m: HzkjJSMethod, cycle: String?) { m.doAsync(task = TemperatureNearToAreaInfoAsync(m, cycle)) }

    fun leaveAppAddGetCamera(m: HzkjJSMethod) { m.doAsync(task = LeaveAppAddGetCameraAsync(m)) }

    fun activityStateMainToClass(m: HzkjJSMethod, date: String?, classId: String?) {
        // The three activityState calls replace every null with "", like the answer calls.
        m.doAsync(task = ActivityStateMainToClassAsync(m, date ?: "", classId ?: ""))
    }

    fun activityStateMainToReport(m: HzkjJSMethod, date: String?, classId: String?, fieldId: String?) {
        m.doAsync(task = ActivityStateMainToReportAsync(m, date ?: "", classId ?: "", fieldId ?: ""))
    }

    fun activityStateMainToIscard(m: HzkjJSMethod, date: String?, classId: String?, type: String?) {
        m.doAsync(task = ActivityStateMainToIsCardAsync(m, date ?: "", classId ?: "", type ?: ""))
    }

    /**
     * contentTempId stays nullable.
     */
    fun dealDocSuggest(m: HzkjJSMethod, contentTempId: String?) { m.doAsync(task = DealDocSuggestAsync(m, contentTempId)) }
}
