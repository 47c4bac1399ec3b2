/*
 * Runs a home screen that shows a card-style pager of items, a four-column menu grid, a plan list
 * with an unfinished-count label, and a title that shows the branch or kindergarten name. The
 * fragment acts as the view callback for four presenters: each _get_* request method asks a
 * presenter, and the answer returns through the matching overridden callback, which fills an
 * adapter or toggles visibility. onCreateView must run first, because onActivityCreated relies on
 * the view existing when it wires the views and starts the pager request. Pager page selections
 * are queued on a MainViewPagerUploadThread, which is started in onActivityCreated and flagged in
 * onDestroy.
 */
package com.melsatia.kotlin.main.home

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.google.android.material.appbar.AppBarLayout
import com.melsatia.kotlin.kinder.branch.SwitchBranchKinderActivity
import com.melsatia.kotlin.kinder.kinder.SwitchKinderActivity
import com.melsatia.kotlin.main.MainActivity
import com.melsatia.kotlin.main.util.MainViewPagerUploadThread
import com.melsatia.kotlin.plan.add.PlanAddActivity
import com.melsatia.kotlin.plan.list.PlanListActivity
import com.melsatia.kotlin.plan.list.PlanListAdpater
import com.melsatia.kotlin.util.auto.appbar.AutoAppBarLayout
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._branch_name
import hzkj.hzkj_data_library.base.global._kinder_name
import hzkj.hzkj_data_library.base.global._presenter_kinder_branch_list
import hzkj.hzkj_data_library.base.global._presenter_main_home_menu
import hzkj.hzkj_data_library.base.global._presenter_main_view_pager
import hzkj.hzkj_data_library.base.global._presenter_plan_list
import hzkj.hzkj_data_library.data.entity.ekinder.home.HomeMenuListModel
import hzkj.hzkj_data_library.data.entity.ekinder.home.HomeViewPagerListModel
import hzkj.hzkj_data_library.data.entity.ekinder.kinder.KinderBranchListModel
import hzkj.hzkj_data_library.data.entity.ekinder.plan.PlanListModel
import hzkj.hzkj_data_library.data.entity.menu.MenuListModel
import hzkj.hzkj_data_library.data.view.ekinder.kinder.ViewKinderBranchListInterface
import hzkj.hzkj_data_library.data.view.ekinder.mainmenu.ViewMainHomeMenuListInterface
import hzkj.hzkj_data_library.data.view.ekinder.mainmenu.ViewMainViewPagerListInterface
import hzkj.hzkj_data_library.data.view.ekinder.plan.ViewPlanListInterface
import hzkj.hzkj_data_library.ui.grid.GridSpacingItemDecoration
import hzkj.hzkj_data_library.ui.permission.PermissionUtil
import hzkj.hzkj_data_library.ui.viewpager.CardTransformer
import hzkj.hzkj_data_library.ui.visable.VisableUtil

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.zxing.ZxingUtil

/**
 * Implements the four presenter view interfaces, so passing `this` to a presenter routes that
 * presenter's result into the overridden callback of the same name below.
 */
class MainInOaHomeFragment : Fragment() , View.OnClickListener,
    ViewKinderBranchListInterface,ViewMainViewPagerListInterface, ViewMainHomeMenuListInterface,
    ViewPlanListInterface
{
    // Inflated once and kept for the fragment's lifetime, so a later onCreateView hands back the
    // same hierarchy, with its listeners and adapters, instead of a fresh one.
    private var _view: View?=null
    private var _viewpager:ViewPager?=null

    // Starts true and is cleared in onDestroy, so the upload model's finish flag is set at most
    // once per instance.
    private var _br_tag:Boolean=true
    // Guards the additive calls in _init_view (item decoration and app-bar offset listener), which
    // would otherwise stack up each time _init_view runs again on the cached view.
    private var _listeners_added:Boolean=false

    // These ids are turned into strings for MenuListModel in onClick and parsed back to Int in
    // _load_menu, so they must stay numeric and distinct for the when-branches to match.
    private val _switch_scan_menu_id=90000
    private val _switch_scan_menu_name="扫一扫"
    private val _switch_branch_menu_id=90001
    private val _switch_branch_menu_name="切换分园"
    private val _switch_kinder_menu_id=90002
    private val _switch_kinder_menu_name="切换幼儿园"

    // Receives each selected pager item in onPageSelected; _upload_data starts it in
    // onActivityCreated and onDestroy sets its _thread_finish.
    private val _upload_view_pager_model = MainViewPagerUploadThread()
    // Holds the same items, in the same order, as the current pager adapter, so a page position
    // from onPageSelected indexes straight into it.
    private val _view_pager_list  = ArrayList<HomeViewPagerListModel.MsgModel.ObjModel>()

    override fun onCreateView(_inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        // Inflates only on the first call; later calls return the cached view.
        if (_view==null)
        {
            _view=_inflater.inflate(R.layout.fragment_home_layout_kt, container,false)
        }

        return _view
    }
    override fun onActivityCreated(savedInstanceState: Bundle?)
    {
        super.onActivityCreated(savedInstanceState)
        // Runs here rather than in onCreateView because _init_view calls requireView(), which
        // needs the view that onCreateView has just returned.
        _init_view(_view)
        _upload_view_pager_model._upload_data()
    }
    // Public refresh entry point that sends all four requests again; each answer arrives
    // asynchronously through its callback, in no fixed order.
    fun _get_main_home_data()
    {
        _get_view_pager_data()
        _get_home_menu_data()

        // The plan query string is passed to the presenter unchanged; the result lands in
        // _get_plan_list.
        _presenter_plan_list(this)._get_plan_list("'Pu'")

        _presenter_kinder_branch_list(this)._get_kinder_branch_list()
    }
    private fun _init_view(_view:View?)
    {
        // Also sends the first pager request, once the pager has been found.
        _init_view_pager(_view)
        if (activity!=null)
        {
            requireView().findViewById<RecyclerView>(R.id._fragment_main_home_plan_recycler).layoutManager = LinearLayoutManager(requireActivity())
            // Turns off nested scrolling so the menu grid does not scroll by itself and its
            // scrolling is left to the enclosing scrolling parent.
            requireView().findViewById<RecyclerView?>(R.id._fragment_main_home_menu_recycler)?.isNestedScrollingEnabled=false
            requireView().findViewById<RecyclerView>(R.id._fragment_main_home_menu_recycler).layoutManager = GridLayoutManager(requireActivity(),4)
            // Spacing decoration for the four-column grid, added only on the first run because
            // decorations accumulate.
            if (!_listeners_added) requireView().findViewById<RecyclerView>(R.id._fragment_main_home_menu_recycler).addItemDecoration(GridSpacingItemDecoration(4, 2, false))
        }
        // setOnClickListener replaces any earlier listener, so these calls need no guard when
        // _init_view runs again.
        requireView().findViewById<RelativeLayout>(R.id._fragment_main_home_plan_add).setOnClickListener(this)

        requireView().findViewById<RelativeLayout?>(R.id._fragment_main_home_title_content_layout)?.setOnClickListener(this)
        requireView().findViewById<ImageView?>(R.id._fragment_main_home_list_add)?.setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id._fragment_main_home_plan_bottom_layout)?.setOnClickListener(this)

        // Show the collapsed title bar once the app bar is fully scrolled away
        if (!_listeners_added) requireView().findViewById<AutoAppBarLayout>(R.id._fragment_main_home_app_bar_layout)?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener()
        {
            // The offset is 0 when the bar is fully expanded and grows negative while it
            // collapses; with a scroll range of 300, an offset of -300 shows the title layout and
            // -299 hides it. A null layout gives a range of 0, so any offset shows it.
            _appbar_layout, _v_offset ->
                if (Math.abs(_v_offset)>=_appbar_layout?.totalScrollRange ?:0)
                {
                    VisableUtil._visable_alpha(requireView().findViewById<RelativeLayout>(R.id._fragment_main_home_title_layout))
                }
                else
                {
                    VisableUtil._gone_alpha(requireView().findViewById<RelativeLayout>(R.id._fragment_main_home_title_layout))
                }
        })
        // Set after both guarded additions so that a second pass over the cached view skips them.
        // The toolbar touch listener below returns the result of the content layout's dispatch, so
        // the toolbar consumes a touch only when that layout does.
        _listeners_added=true
        // Forward toolbar touches to the title content layout underneath
        requireView().findViewById<Toolbar?>(R.id._fragment_main_home_tool_bar)?.setOnTouchListener(View.OnTouchListener { _v, _event ->

            requireView().findViewById<RelativeLayout>(R.id._fragment_main_home_title_content_layout).dispatchTouchEvent(_event)
        })
        // Now that the menu RecyclerView exists, the check inside _get_home_menu_data passes and
        // the menu request is sent.
        _get_home_menu_data()
    }
    private fun _init_tool_title()
    {
        // Shows the kindergarten name when the branch name is one of the two marker strings, null
        // or empty; otherwise it shows the branch name.
        if (("本园"==_branch_name) or ("无分园"==_branch_name) or (_branch_name==null) or (_branch_name.isNullOrEmpty()))
        {
            // Compares against the main title only, and rewrites all three titles only when it
            // differs, so repeated callbacks leave unchanged text alone.
            if (requireView().findViewById<TextView?>(R.id._fragment_main_home_title)?.text.toString()!=_kinder_name)
            {
                requireView().findViewById<TextView?>(R.id._fragment_main_home_title)?.text=_kinder_name
                requireView().findViewById<TextView?>(R.id._fragment_main_home_list_title)?.text=_kinder_name
                requireView().findViewById<TextView?>(R.id._fragment_main_home_list_none_title)?.text=_kinder_name
            }
        }
        else
        {
            if (requireView().findViewById<TextView?>(R.id._fragment_main_home_title)?.text.toString()!=_branch_name)
            {
                requireView().findViewById<TextView?>(R.id._fragment_main_home_title)?.text=_branch_name
                requireView().findViewById<TextView?>(R.id._fragment_main_home_list_title)?.text=_branch_name
                requireView().findViewById<TextView?>(R.id._fragment_main_home_list_none_title)?.text=_branch_name
            }
        }

    }
    // Ignores the result contents; any answer, success or failure, reveals the title views and
    // refreshes the title from the global names.
    override fun _get_kinder_branch_list(_result: Boolean, _interface_name: String, _model: ArrayList<KinderBranchListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?)
    {
        // Stops when the fragment has no view, for example after the view has been destroyed,
        // since requireView() would then throw.
        if (view==null) return
        requireView().findViewById<TextView?>(R.id._fragment_main_home_list_none_title)?.visibility=View.VISIBLE
        requireView().findViewById<RelativeLayout?>(R.id._fragment_main_home_list_title_layout)?.visibility=View.VISIBLE
        _init_tool_title()
    }
    override fun _get_plan_list(_result: Boolean, _interface_name: String, _model: PlanListModel.MsgModel.ObjModel, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?)
    {
        if (view==null) return
        // The list is shown only when the activity is attached, the call succeeded and at least
        // one plan came back; a failure or an empty list shows the "none" layout and bottom line
        // instead.
        if ((activity!=null) && _result && (_model.list.size>0))
        {
            requireView().findViewById<RelativeLayout>(R.id._fragment_main_home_plan_none_layout)?.visibility=View.GONE
            requireView().findViewById<View?>(R.id._fragment_main_home_plan_bottom_line)?.visibility=View.GONE
            requireView().findViewById<RelativeLayout?>(R.id._fragment_main_home_plan_layout)?.visibility=View.VISIBLE
            // A new adapter is built for every successful answer, so the list always reflects the
            // latest result.
            requireView().findViewById<RecyclerView?>(R.id._fragment_main_home_plan_recycler)?.adapter = PlanListAdpater(true, requireActivity(), _model.list, R.layout.item_plan_list_layout_kt)
        }
        else
        {
            requireView().findViewById<RelativeLayout?>(R.id._fragment_main_home_plan_none_layout)?.visibility=View.VISIBLE
            requireView().findViewById<View?>(R.id._fragment_main_home_plan_bottom_line)?.visibility=View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id._fragment_main_home_plan_layout)?.visibility=View.GONE
        }
        // Runs on both branches, so the count label shows the totalRow value from the model even
        // when the list is hidden.
        requireView().findViewById<TextView?>(R.id._fragment_main_home_plan_none_num)?.text="未完成：${_model.totalRow}"
    }
    private fun _init_view_pager(_view:View?)
    {
        // Safe cast: if the id is missing or is not a ViewPager, _viewpager stays null and the
        // later pager calls do nothing.
        _viewpager=_view?.findViewById(R.id._fragment_main_home_list_viewpager) as?ViewPager

        // Keeps three pages on each side of the current one alive, so the transformer can draw
        // neighbours without rebuilding them.
        _viewpager?.offscreenPageLimit=3
        _viewpager?.setOnPageChangeListener(object : ViewPager.OnPageChangeListener
        {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int)
            {
                Log.e("_viewpager","onPageScrolled")
            }
            override fun onPageSelected(_position: Int)
            {
                Log.e("_viewpager","onPageSelected")
                // Queues the model at the selected position for upload. Because _view_pager_list
                // mirrors the adapter's list, the position maps directly; with the one-item
                // fallback list, position 0 queues the empty placeholder model.
                _upload_view_pager_model._list_view_pager.add(_view_pager_list[_position])
            }
            override fun onPageScrollStateChanged(state: Int)
            {
                Log.e("_viewpager","onPageScrollStateChanged")
            }
        })

        // Lets pages draw outside the pager's own bounds so the card transformer's neighbouring
        // pages stay visible.
        _viewpager?.clipChildren=false
        _viewpager?.setPageTransformer(true, CardTransformer())
        _get_view_pager_data()
    }
    // Does nothing until _init_view_pager has found the pager, so a refresh before the view exists
    // sends no request.
    fun _get_view_pager_data()
    {
        if (_viewpager!=null)
        {
            _presenter_main_view_pager(this)._get_home_view_pager_list()
        }
    }
    override fun _get_main_view_pager_list(_result: Boolean, _interface_name: String, _model: ArrayList<HomeViewPagerListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?,_other: HashMap<String,Any>?)
    {
        val dangdang_model=ArrayList<HomeViewPagerListModel.MsgModel.ObjModel>()
        // The failure branch adds one empty model so the pager still has exactly one page to show
        // instead of none.
        if (_result==true)
        {
            dangdang_model.addAll(_model)
        }
        else
        {
            // Placeholder page when loading failed
            dangdang_model.add(HomeViewPagerListModel.MsgModel.ObjModel())
        }

        if (activity!=null)
        {
            // Gives the adapter its own copy, and refills _view_pager_list with the same items in
            // the same order, keeping positions aligned between the two.
            val view_pager_list=ArrayList<HomeViewPagerListModel.MsgModel.ObjModel>()
            view_pager_list.addAll(dangdang_model)

            _view_pager_list.clear()
            _view_pager_list.addAll(view_pager_list)

            // The adapter is replaced on every answer; the pager itself is handed in as well.
            _viewpager?.adapter=MainInOaHomeViewPagerAdapter(requireActivity(), view_pager_list,_viewpager,object : MainInOaHomeViewPagerAdapter.HomeViewPagerItemClickListener
            {
                override fun _item_click(_index: Int)
                {
                    activity
                }
            })
        }
    }
    fun _get_home_menu_data()
    {
        // Before the pager has made this fragment's view (the first onResume) nothing is asked;
        // _init_view asks once the view exists.
        if (view?.findViewById<RecyclerView?>(R.id._fragment_main_home_menu_recycler)!=null)
        {
            _presenter_main_home_menu(this)._get_home_menu_list()
        }
    }
    // On success the grid shows the loaded entries in server order; on failure it shows only the
    // single fallback entry built below.
    override fun _get_main_home_menu_list(_result: Boolean, _interface_name: String, _model: ArrayList<HomeMenuListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?,_other: HashMap<String,Any>?)
    {
        val menu_list=ArrayList<HomeMenuListModel.MsgModel.ObjModel>()
        if (_result==true)
        {
            menu_list.addAll(_model)
        }
        else
        {
            // Fallback "more" entry when the menu could not be loaded
            val obj_model=HomeMenuListModel.MsgModel.ObjModel()
            obj_model.let{
                it.func_cnt=0
                it.id="0"
                it.type="2"
                it.func_code="more"
                it.func_name="更多"
                it.func_url="https://res.app.example/app_image/kcLibraryOld@3x.png"
            }
            menu_list.add(obj_model)
        }
        if (activity!=null)
        {
            // Uses the non-null lookup, so it relies on the menu RecyclerView being in the view;
            // that holds because the request is only sent once the view contains it.
            requireView().findViewById<RecyclerView>(R.id._fragment_main_home_menu_recycler).adapter=MainInOaHomeMenuAdapter(requireActivity(), menu_list,R.layout.fragment_main_menu_item_layout_kt)
        }
    }
    // Builds a popup anchored to the add image. Each entry goes in group 0, with its position as
    // the order and its parsed id as the item id; a null id becomes 0, which matches no branch of
    // the click handler.
    fun _load_menu(_menu_list:ArrayList<MenuListModel>)
    {
        PopupMenu(requireActivity(),requireView().findViewById<ImageView?>(R.id._fragment_main_home_list_add)).apply {
            _menu_list.let {
                for (i in 0 until it.size)
                {
                    menu.add(0,it[i]._menu_id?.toInt()?:0,i,it[i]._menu_name)
                }
            }

            setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener
            {
                override fun onMenuItemClick(item: MenuItem): Boolean
                {
                    // Dispatches on the parsed ids; for example, "90001" parses to 90001, which
                    // matches _switch_branch_menu_id and opens the branch switcher.
                    when(item.itemId)
                    {
                        _switch_scan_menu_id->
                        {
                            // Casts the host to MainActivity, so this branch assumes that is the
                            // hosting activity.
                            val main_activity = activity as MainActivity
                            // The scanner starts only when the permission helper returns true;
                            // otherwise nothing more happens here.
                            if (PermissionUtil._request(main_activity, arrayListOf("android.permission.CAMERA"),"扫一扫","相机"))
                            {
                                ZxingUtil.getIns(main_activity)._get_start_zxing("com.melsatia.kotlin.scan.ScanInfoActivity")
                            }
                        }
                        _switch_branch_menu_id->
                        {
                            activity?.apply {
                                startActivity<SwitchBranchKinderActivity>()
                            }
                        }
                        _switch_kinder_menu_id->
                        {
                            activity?.apply {
                                startActivity<SwitchKinderActivity>()
                            }
                        }
                    }

                    // Returns true for every item, including ids that match no branch, so the
                    // click always counts as handled.
                    return true
                }
            })
        }.show()
    }

    override fun onClick(_view: View?)
    {
        when(_view?.id)
        {
            R.id._fragment_main_home_title_content_layout-> {

            }
            R.id._fragment_main_home_list_add-> {
                // The popup contents are fixed here: scan, switch branch and switch kindergarten,
                // in that order, using the id and name constants.
                _load_menu(
                
                    arrayListOf(MenuListModel(_menu_id = _switch_scan_menu_id.toString(),_menu_name = _switch_scan_menu_name),
                                MenuListModel(_menu_id = _switch_branch_menu_id.toString(),_menu_name = _switch_branch_menu_name),
                                MenuListModel(_menu_id = _switch_kinder_menu_id.toString(),_menu_name = _switch_kinder_menu_name))
                )
            }
            // The safe-call on activity means nothing is launched when the fragment is detached.
            R.id._fragment_main_home_plan_bottom_layout->{
                activity?.apply {
                    startActivity<PlanListActivity>()
                }
            }
            R.id._fragment_main_home_plan_add->{
                activity?.apply {
                    startActivity<PlanAddActivity>()
                }
            }
        }
    }

    override fun onDestroy()
    {
        // The upload model's _thread_finish is set at most once, before the platform's onDestroy
        // runs.
        if (_br_tag)
        {
            _br_tag=false
            _upload_view_pager_model._thread_finish = true
        }

        super.onDestroy()
    }
}
