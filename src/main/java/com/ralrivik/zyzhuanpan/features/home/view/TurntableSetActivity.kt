/*
 * Shows the saved turntables from TurntableRepository.modelsLiveData in three RecyclerViews and
 * lets the user switch between them with three tabs. The observer set up in listener() splits each
 * emitted list by the isModel and isCollect flags and hands the parts to the three adapters
 * created in initData(). Each row can open TurntableEditActivity with the model as JSON, send the
 * model back through EventBus and close the screen, toggle its collect flag, or, on long press,
 * delete it after a confirm dialog. The adapters must exist before the observer fires, and the
 * observer must be set before onDestroy() removes it.
 */
package com.ralrivik.zyzhuanpan.features.home.view

import android.graphics.Color
import android.os.Handler
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.feedback.event.CommonEvent
import app.cancelaccount.decoration.SpaceItemDecoration
import com.orhanobut.hawk.Hawk
import com.fensalia.corners.RoundLinearLayout
import app.turntable.data.TurntableRepository
import app.ui.binding.SettingsBinding
import app.ui.callback.CheckboxDialog
import app.collect.adapter.CollectAdapter as ModelAdapter
import app.collect.model.TurntableModel
import app.game.viewmodel.DefaultDataViewModel
import app.ui.utils.createIntent
import com.prinorio.lb_common.base.BaseVActivity
import com.prinorio.lb_common.utils.AndroidUtils
import com.prinorio.lb_common.utils.GsonUtil
import com.ralrivik.zyzhuanpan.R
import org.greenrobot.eventbus.EventBus

/**
 * 转盘设置 Activity
 *
 * 包含模板型转盘和默认型转盘，支持创建、编辑及删除转盘模板。
 */
class TurntableSetActivity : BaseVActivity<SettingsBinding>() {

    override fun getLayoutId(): Int {
        return R.layout.turn_table_set
    }

    /**
     * Scoped to this activity in setupViewModel() and handed to the data binding there.
     */
    lateinit var viewmode: DefaultDataViewModel
    /**
     * Receives the models whose isModel is false; starts empty and is only refilled by the
     * observer.
     */
    lateinit var turntableModelShowRvAdapter: ModelAdapter
    /**
     * Receives the models whose isModel is true.
     */
    lateinit var defaultModelShowRvAdapter: ModelAdapter
    /**
     * Receives every model with isCollect set, so each of its items also sits in one of the other
     * two adapters.
     */
    lateinit var collectModelShowRvAdapter: ModelAdapter

    /**
     * Builds the three adapters with empty lists and wires their row buttons. No data is loaded
     * here; rows appear once the observer in listener() delivers the repository list.
     */
    override fun initData() {
        //转盘模板
        turntableModelShowRvAdapter = ModelAdapter(ArrayList())
        // Dispatches on the id of the child view that was tapped, so only tvEdit, tvSelect and
        // ivCollect do anything.
        turntableModelShowRvAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tvEdit -> {
                    //编辑
                    val model = turntableModelShowRvAdapter.data[position]
                    // Editing passes a JSON copy of the row, so the editor works on its own
                    // object, not the one this list holds.
                    openTurntableEdit(model)
                }
                R.id.tvSelect -> {
                    //选择
                    EventBus.getDefault().post(CommonEvent("SelectModel", data = turntableModelShowRvAdapter.data[position]))
                    finish()
                }
                R.id.ivCollect -> {
                    //收藏
                    turntableModelShowRvAdapter.data[position].isCollect =
                        !turntableModelShowRvAdapter.data[position].isCollect
                    // The flag is flipped on the object held by the adapter and then written back.
                    // The collect list only gains or loses this row when the observer rebuilds all
                    // three lists.
                    TurntableRepository.updateModel(turntableModelShowRvAdapter.data[position])
                }
            }

        }
        // Deletion is behind a long press on tvSelect and a confirm dialog; other child views fall
        // through and still report the press as handled.
        turntableModelShowRvAdapter.setOnItemChildLongClickListener { adapter, view, position ->
            when (view?.id) {
                R.id.tvSelect -> {
                    //长按删除
                    val checkboxDialog = CheckboxDialog(this)
                    checkboxDialog.show()
                    checkboxDialog.setContent("是否删除该转盘模板")
                    checkboxDialog.setSureListener {
                        // position is the one captured at the long press and is read from data
                        // again only when the user confirms.
                        TurntableRepository.removeModel(turntableModelShowRvAdapter.data[position])
                    }
                }
            }
            // Returning true consumes the long press so no normal click follows it.
            true
        }

        // All three lists use the same vertical layout and a 13.5 dp gap under each row, converted
        // to pixels and cut to an Int by toInt().
        mView.findViewById<RecyclerView>(R.id.rvModelList).layoutManager = LinearLayoutManager(mContext)
        mView.findViewById<RecyclerView>(R.id.rvModelList).addItemDecoration(
            SpaceItemDecoration(
                bottom = AndroidUtils.dp2px(mContext, 13.5F).toInt()
            )
        )
        mView.findViewById<RecyclerView>(R.id.rvModelList).adapter = turntableModelShowRvAdapter

        //默认转盘
        defaultModelShowRvAdapter = ModelAdapter(ArrayList())
        defaultModelShowRvAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view?.id) {
                R.id.tvEdit -> {
                    //编辑
                    val model = defaultModelShowRvAdapter.data[position]
                    openTurntableEdit(model)
                }
                R.id.tvSelect -> {
                    //选择
                    EventBus.getDefault().post(CommonEvent("SelectModel", data = defaultModelShowRvAdapter.data[position]))
                    finish()
                }
                R.id.ivCollect -> {
                    //收藏
                    defaultModelShowRvAdapter.data[position].isCollect =
                        !defaultModelShowRvAdapter.data[position].isCollect
                    // Redraws this list at once so the collect icon reflects the new flag before
                    // the repository write.
                    defaultModelShowRvAdapter.notifyDataSetChanged()
                    TurntableRepository.updateModel(defaultModelShowRvAdapter.data[position])
                }
            }

        }
        defaultModelShowRvAdapter.setOnItemChildLongClickListener { adapter, view, position ->
            when (view?.id) {
                R.id.tvSelect -> {
                    //长按删除
                    val checkboxDialog = CheckboxDialog(this)
                    checkboxDialog.show()
                    checkboxDialog.setContent("是否删除该转盘模板")
                    checkboxDialog.setSureListener {
                        // Same confirm-then-remove flow as the template list, applied to the
                        // default list's row.
                        TurntableRepository.removeModel(defaultModelShowRvAdapter.data[position])
                    }
                }
            }
            true
        }

        mView.findViewById<RecyclerView>(R.id.rvDefaultModelList).layoutManager = LinearLayoutManager(mContext)
        mView.findViewById<RecyclerView>(R.id.rvDefaultModelList).addItemDecoration(
            SpaceItemDecoration(
                bottom = AndroidUtils.dp2px(mContext, 13.5F).toInt()
            )
        )
        mView.findViewById<RecyclerView>(R.id.rvDefaultModelList).adapter = defaultModelShowRvAdapter

        //收藏转盘
        collectModelShowRvAdapter = ModelAdapter(ArrayList())
        collectModelShowRvAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view?.id) {
                R.id.tvEdit -> {
                    //编辑
                    val model = collectModelShowRvAdapter.data[position]
                    openTurntableEdit(model)
                }
                R.id.tvSelect -> {
                    //选择
                    EventBus.getDefault().post(CommonEvent("SelectModel", data = collectModelShowRvAdapter.data[position]))
                    finish()
                }
                R.id.ivCollect -> {
                    //收藏
                    collectModelShowRvAdapter.data[position].isCollect =
                        !collectModelShowRvAdapter.data[position].isCollect
                    // Unfolding a row here clears isCollect, but the row stays in this list until
                    // the observer rebuilds it.
                    collectModelShowRvAdapter.notifyDataSetChanged()
                    TurntableRepository.updateModel(collectModelShowRvAdapter.data[position])
                }
            }

        }
        collectModelShowRvAdapter.setOnItemChildLongClickListener { adapter, view, position ->
            when (view?.id) {
                R.id.tvSelect -> {
                    //长按删除
                    val checkboxDialog = CheckboxDialog(this)
                    checkboxDialog.show()
                    checkboxDialog.setContent("是否删除该转盘模板")
                    checkboxDialog.setSureListener {
                        // Removing from the collect list deletes the model from the repository,
                        // not just the collect mark.
                        TurntableRepository.removeModel(collectModelShowRvAdapter.data[position])
                    }
                }
            }
            true
        }

        mView.findViewById<RecyclerView>(R.id.rvCollectList).layoutManager = LinearLayoutManager(mContext)
        mView.findViewById<RecyclerView>(R.id.rvCollectList).addItemDecoration(
            SpaceItemDecoration(
                bottom = AndroidUtils.dp2px(mContext, 13.5F).toInt()
            )
        )
        mView.findViewById<RecyclerView>(R.id.rvCollectList).adapter = collectModelShowRvAdapter
    }

    /**
     * Sets the title and back button, the three tabs, the add button, the shake switch and the
     * repository observer.
     */
    override fun listener() {
        findViewById<View>(R.id.includeTitleLayout).findViewById<TextView>(R.id.includeTitle).text = "转盘列表"
        findViewById<View>(R.id.includeTitleLayout).findViewById<View>(R.id.ivBack).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tvModel).setOnClickListener(object : View.OnClickListener {

            // Length in milliseconds that the tapped tab stays disabled after a click.
            private val defaultInterval: Long = 1000

            // Disables the tab, applies the selection, then re-enables it after defaultInterval on
            // the view's handler, or on a new Handler if the view has none, so a double tap does
            // nothing.
            override fun onClick(v: View) {
                //防止快速点击
                v.isEnabled = false

                // The selected tab gets the darker text and a visible underline; the other two get
                // the lighter text and no underline.
                findViewById<TextView>(R.id.tvModel).setTextColor(Color.parseColor("#4A4A4A"))
                findViewById<View>(R.id.tvModelLine).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvTurntableSet).setTextColor(Color.parseColor("#B6B6B6"))
                findViewById<View>(R.id.tvTurntableSetLine).visibility = View.GONE
                findViewById<TextView>(R.id.tvCollect).setTextColor(Color.parseColor("#B6B6B6"))
                findViewById<View>(R.id.tvCollectLine).visibility = View.GONE
                // Exactly one of llTableOne, rvTabThree and rvCollectList is left visible by each
                // tab.
                findViewById<NestedScrollView>(R.id.llTableOne).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.rvTabThree).visibility = View.GONE
                findViewById<RecyclerView>(R.id.rvCollectList).visibility = View.GONE

                (v.handler ?: Handler()).postDelayed({ v.isEnabled = true }, defaultInterval)
            }
        })
        findViewById<TextView>(R.id.tvCollect).setOnClickListener(object : View.OnClickListener {

            private val defaultInterval: Long = 1000

            override fun onClick(v: View) {
                //防止快速点击
                v.isEnabled = false

                findViewById<TextView>(R.id.tvModel).setTextColor(Color.parseColor("#B6B6B6"))
                findViewById<View>(R.id.tvModelLine).visibility = View.GONE
                findViewById<TextView>(R.id.tvTurntableSet).setTextColor(Color.parseColor("#B6B6B6"))
                findViewById<View>(R.id.tvTurntableSetLine).visibility = View.GONE
                findViewById<TextView>(R.id.tvCollect).setTextColor(Color.parseColor("#4A4A4A"))
                findViewById<View>(R.id.tvCollectLine).visibility = View.VISIBLE
                findViewById<NestedScrollView>(R.id.llTableOne).visibility = View.GONE
                findViewById<LinearLayout>(R.id.rvTabThree).visibility = View.GONE
                // Only the collect list is shown; the other two containers are hidden.
                findViewById<RecyclerView>(R.id.rvCollectList).visibility = View.VISIBLE

                (v.handler ?: Handler()).postDelayed({ v.isEnabled = true }, defaultInterval)
            }
        })
        findViewById<TextView>(R.id.tvTurntableSet).setOnClickListener(object : View.OnClickListener {

            private val defaultInterval: Long = 1000

            override fun onClick(v: View) {
                //防止快速点击
                v.isEnabled = false

                findViewById<TextView>(R.id.tvModel).setTextColor(Color.parseColor("#B6B6B6"))
                findViewById<View>(R.id.tvModelLine).visibility = View.GONE
                findViewById<TextView>(R.id.tvCollect).setTextColor(Color.parseColor("#B6B6B6"))
                findViewById<View>(R.id.tvCollectLine).visibility = View.GONE
                findViewById<TextView>(R.id.tvTurntableSet).setTextColor(Color.parseColor("#4A4A4A"))
                findViewById<View>(R.id.tvTurntableSetLine).visibility = View.VISIBLE
                findViewById<NestedScrollView>(R.id.llTableOne).visibility = View.GONE
                findViewById<RecyclerView>(R.id.rvCollectList).visibility = View.GONE
                // This tab shows rvTabThree and hides the other two containers.
                findViewById<LinearLayout>(R.id.rvTabThree).visibility = View.VISIBLE

                (v.handler ?: Handler()).postDelayed({ v.isEnabled = true }, defaultInterval)
            }
        })
        // Adding a turntable opens the editor with no "json" extra, unlike openTurntableEdit().
        findViewById<RoundLinearLayout>(R.id.llAddTurntable).setOnClickListener(object : View.OnClickListener {

            private val defaultInterval: Long = 1000

            override fun onClick(v: View) {
                //防止快速点击
                v.isEnabled = false

                //添加转盘
                startActivity(
                    createIntent(
                        this@TurntableSetActivity, TurntableEditActivity::class.java
                    )
                )

                (v.handler ?: Handler()).postDelayed({ v.isEnabled = true }, defaultInterval)
            }
        })
        // Saved on every toggle under the key "turntable_shake". Other readers must use the same
        // key. The switch shows the stored value (on by default, as the wheel reads it).
        findViewById<CheckBox>(R.id.cbShockSwitch).isChecked = Hawk.get("turntable_shake", true)
        findViewById<CheckBox>(R.id.cbShockSwitch).setOnCheckedChangeListener { compoundButton, isChecked ->
            Hawk.put("turntable_shake", isChecked)
        }

        // Rebuilds all three lists from each full emission. For example A(isModel=false,
        // isCollect=true) and B(isModel=true, isCollect=false) give data=[A], defaultData=[B],
        // collectData=[A].
        observer = Observer<List<TurntableModel>> { list ->
            //以下数据需要根据 收藏 重新配置
            val data = ArrayList<TurntableModel>()
            val defaultData = ArrayList<TurntableModel>()
            val collectData = ArrayList<TurntableModel>()

            for (item in list) {
                if (item.isModel) {
                    defaultData.add(item)
                } else {
                    data.add(item)
                }
                // A separate if, not an else, so a collected item lands in two lists.
                if (item.isCollect) {
                    collectData.add(item)
                }
            }
            // setList replaces each adapter's contents, so rows no longer in the repository
            // disappear.
            turntableModelShowRvAdapter.setList(data)
            defaultModelShowRvAdapter.setList(defaultData)
            collectModelShowRvAdapter.setList(collectData)
        }
        // Tied to this activity's lifecycle, so emissions only reach the lists while the screen is
        // active.
        TurntableRepository.modelsLiveData.observe(this, observer)
    }

    /**
     * Assigned in listener(); onDestroy() reads it, so listener() must have run first or the
     * lateinit access throws.
     */
    lateinit var observer: Observer<List<TurntableModel>>
    override fun onDestroy() {
        super.onDestroy()
        // Detaches the same observer instance that listener() registered.
        TurntableRepository.modelsLiveData.removeObserver(observer)
    }

    /**
     * Serializes the model with Gson and passes it to TurntableEditActivity under the "json"
     * extra.
     */
    private fun openTurntableEdit(model: TurntableModel) {
        startActivity(
            createIntent(
                this@TurntableSetActivity, TurntableEditActivity::class.java,
                Pair("json", GsonUtil.gson.toJson(model))
            )
        )
    }

    /**
     * Gets DefaultDataViewModel from a provider scoped to this activity, runs the base
     * initialisation on it and binds it to the layout.
     */
    override fun setupViewModel() {
        viewmode = ViewModelProvider(this)
            .get(DefaultDataViewModel::class.java)
        initViewModeData(viewmode)
        // The !! throws if the binding has not been created before this call.
        vdBinding!!.setViewModel(viewmode)
    }
}
