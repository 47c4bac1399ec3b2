/*
 * Runs on the UI thread after BaseActivityFinishAction and closes whichever screens are registered
 * on the HzkjJSMethod held by outer.outer. Each field is checked on its own rather than in an
 * else-if chain, so every non-null screen is handled in one pass. Add screens show a success toast
 * before they are finished, and other screens are just finished. The task, questionnaire and
 * morning-check screens call _back_list instead of finish.
 */
package com.melsatia.org.util.jskit

import hzkj.hzkj_data_library.base.global._hzkj_toast

/**
 * web页面的activity finish  action
 *
 * @see BaseActivityFinishAction
 */
internal class BaseActivityFinishToastAction(val outer: BaseActivityFinishAction) :
    (HzkjJSMethod) -> Unit {
    /**
     * The it parameter is unused; all state comes through outer.outer.
     */
    override fun invoke(it: HzkjJSMethod) {

        if (outer.outer._purchase_add_activity != null) {
            // The toast uses the activity as its context, so it is shown before finish is called
            // on that same activity.
            _hzkj_toast(
                outer.outer._purchase_add_activity!!,
                "采购申请成功"
            )
            outer.outer._purchase_add_activity?.finish()//finish当前页面
        }

        if (outer.outer._purchase_info_activity != null) {
            outer.outer._purchase_info_activity?.finish()
        }

        if (outer.outer._purchase_task_info_activity != null) {
            outer.outer._purchase_task_info_activity?.finish()
        }

        // Punch-card screens follow the purchase pattern: only the add screen toasts, and the info
        // and task-info screens close without a message; if several are set, all of them are
        // finished.
        if (outer.outer._punchcard_add_activity != null) {
            _hzkj_toast(
                outer.outer._punchcard_add_activity!!,
                "补卡申请成功"
            )
            outer.outer._punchcard_add_activity?.finish()
        }

        if (outer.outer._punchcard_info_activity != null) {
            outer.outer._punchcard_info_activity?.finish()
        }

        if (outer.outer._punchcard_task_info_activity != null) {
            outer.outer._punchcard_task_info_activity?.finish()
        }

        if (outer.outer._switchwork_add_activity != null) {
            outer.outer._switchwork_add_activity?.finish()
        }

        if (outer.outer._switchwork_info_activity != null) {
            outer.outer._switchwork_info_activity?.finish()
        }

        if (outer.outer._switchwork_task_info_activity != null) {
            outer.outer._switchwork_task_info_activity?.finish()
        }

        if (outer.outer._leave_apps_add_activity != null) {
            _hzkj_toast(
                outer.outer._leave_apps_add_activity!!,
                "请假申请成功"
            )
            outer.outer._leave_apps_add_activity?.finish()
        }

        if (outer.outer._leave_apps_info_activity != null) {
            outer.outer._leave_apps_info_activity?.finish()
        }

        if (outer.outer._leave_apps_task_info_activity != null) {
            outer.outer._leave_apps_task_info_activity?.finish()
        }

        if (outer.outer._leave_cloud_activity != null) {
            _hzkj_toast(outer.outer._leave_cloud_activity!!, "申请成功")
            outer.outer._leave_cloud_activity?.finish()
        }

        // No toast and no finish here; what happens to the task screen is left to _back_list.
        if (outer.outer._task_main_activity != null) {
            outer.outer._task_main_activity?._back_list()
        }

        // Toast first, then _back_list, the same order as the add screens but without calling
        // finish.
        if (outer.outer._question_info_activity != null) {
            _hzkj_toast(outer.outer._question_info_activity!!, "问卷提交成功")
            outer.outer._question_info_activity?._back_list()
        }

        if (outer.outer._child_morning_check_add_activity != null) {
            _hzkj_toast(outer.outer._child_morning_check_add_activity!!, "选择幼儿成功")
            outer.outer._child_morning_check_add_activity?._back_list()
        }

        // The store and process screens from here on are finished silently, with no toast.
        if (outer.outer._store_handle_activity != null) {
            outer.outer._store_handle_activity?.finish()
        }

        if (outer.outer._process_add_activity != null) {
            outer.outer._process_add_activity?.finish()
        }

        if (outer.outer._process_info_activity != null) {
            outer.outer._process_info_activity?.finish()
        }

        if (outer.outer._process_task_info_activity != null) {
            outer.outer._process_task_info_activity?.finish()
        }

    }
}
