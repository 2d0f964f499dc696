/*
 * Edits a turntable's labels and custom options on top of LabelEditViewModel. Any JSON passed in
 * is parsed into a TurntableModel and loaded into the view model. initData builds three
 * RecyclerView adapters (selected labels, the label pool, custom options), and their click
 * handlers change the view model's labelSet and LiveData lists. listener() observes those LiveData
 * and passes each new list to its adapter, so the lists show whatever the view model holds.
 * setupViewModel must assign viewmode before initData or listener runs, because both read that
 * lateinit field.
 */
package com.ralrivik.zyzhuanpan.features.home.view

import app.ui.binding.EditOptionBinding
import app.ui.callback.CheckboxDialog
import app.ui.callback.InputDialog
import app.collect.adapter.PercentItemAdapter
import app.collect.adapter.PlainItemAdapter
import app.collect.adapter.SelectableItemAdapter
import app.collect.model.TurntableModel
import app.game.viewmodel.LabelEditViewModel
import app.cancelaccount.decoration.SpaceItemDecoration

import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fensalia.corners.RoundLinearLayout
import com.prinorio.lb_common.base.BaseVActivity
import com.prinorio.lb_common.utils.AndroidUtils
import com.prinorio.lb_common.utils.GsonUtil
import com.prinorio.lb_common.utils.ToastUtils
import com.ralrivik.zyzhuanpan.R

class TurntableEditActivity : BaseVActivity<EditOptionBinding>() {

    /**
     * One view model instance is shared by this activity and all three adapters, which receive it
     * through their viewMode or viewmode fields.
     */
    lateinit var viewmode: LabelEditViewModel
    lateinit var turntableLabelSelectRvAdapter: PlainItemAdapter
    lateinit var turntableLabelAllRvAdapter: SelectableItemAdapter
    lateinit var turntableItemAddRvAdapter: PercentItemAdapter

    override fun getLayoutId(): Int {
        return R.layout.turn_table_edit
    }

    override fun initData() {
        // A missing or empty "json" extra skips parsing, so no bean is loaded into the view model.
        if (intent.hasExtra("json")) {
            val json = intent.getStringExtra("json")
            if (!TextUtils.isEmpty(json)) {
                val bean = GsonUtil.gson.fromJson(json!!, TurntableModel::class.java)
                viewmode.loadFromBean(bean)
            }
        }
        val includeTitle = findViewById<View>(R.id.includeTitleLayout).findViewById<TextView>(R.id.includeTitle)
        includeTitle.text = "编辑转盘"
        findViewById<View>(R.id.includeTitleLayout).findViewById<View>(R.id.ivBack)
            .setOnClickListener { finish() }
        turntableLabelSelectRvAdapter = PlainItemAdapter(arrayListOf())
        // The close icon on a selected label removes it only if its name is in labelSet. A null
        // name is looked up as "". Both adapters are refreshed either way.
        turntableLabelSelectRvAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.ivClose) {
                if (viewmode.labelSet.contains(turntableLabelSelectRvAdapter.data[position].name ?: "")) {
                    viewmode.labelSet.remove(turntableLabelSelectRvAdapter.data[position].name ?: "")
                    // The mutated list is set back onto the LiveData so the selectedLabels
                    // observer in listener() fires and calls setNewData.
                    viewmode.selectedLabels.setValue(
                        viewmode.selectedLabels.getValue()!!.apply { remove((turntableLabelSelectRvAdapter.data[position])) })
                }
                turntableLabelSelectRvAdapter.notifyDataSetChanged()
                // The pool adapter also holds viewmode, so it is redrawn after the selection
                // changes.
                turntableLabelAllRvAdapter.notifyDataSetChanged()
            }
        }
        turntableLabelSelectRvAdapter.viewMode = viewmode
        mView.findViewById<RecyclerView>(R.id.rvSelectLabel)
            .setLayoutManager(LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false))
        mView.findViewById<RecyclerView>(R.id.rvSelectLabel)
            .addItemDecoration(
                SpaceItemDecoration(
                    right = AndroidUtils.dp2px(mContext, 5f).toInt()
                )
            )
        mView.findViewById<RecyclerView>(R.id.rvSelectLabel).adapter = turntableLabelSelectRvAdapter

        turntableLabelAllRvAdapter = SelectableItemAdapter(arrayListOf())
        turntableLabelAllRvAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.ivStatus) {
                // Items flagged isAdd act as the "add" entry: tapping one opens an input dialog
                // instead of toggling a selection.
                if (turntableLabelAllRvAdapter.data[position].isAdd) {
                    val dialog = InputDialog(this)
                    dialog.show()
                    dialog.titleView.text = "新增标签名"
                    dialog.setCancelListener { }
                    dialog.setInputListener {
                        // The typed text is compared with every name in the pool. For example,
                        // entering a name already in the list sets exist and shows the duplicate
                        // toast, so nothing is saved.
                        var exist = false
                        for (model in turntableLabelAllRvAdapter.data) {
                            if (model.name == it) {
                                exist = true
                            }
                        }
                        if (!exist) {
                            viewmode.saveLabel(it as String)
                            // 初始化标签选项
                            viewmode.initLabelOptions()
                        } else {
                            ToastUtils.showToast("重复标签")
                        }
                    }
                } else {
                    // Tapping a label toggles it: an already selected name is removed from both
                    // collections (by name: the pool's items are other objects), otherwise it is added to both.
                    if (viewmode.labelSet.contains(
                            turntableLabelAllRvAdapter.data[position].name ?: ""
                        )
                    ) {
                        viewmode.labelSet.remove(turntableLabelAllRvAdapter.data[position].name ?: "")
                        viewmode.selectedLabels.setValue(
                            viewmode.selectedLabels.getValue()!!
                                .apply { removeAll { it.name == turntableLabelAllRvAdapter.data[position].name } })
                    } else {
                        viewmode.labelSet.add(turntableLabelAllRvAdapter.data[position].name ?: "")
                        viewmode.addSelectedLabel(turntableLabelAllRvAdapter.data[position])
                    }
                    turntableLabelAllRvAdapter.notifyDataSetChanged()
                }
            }
        }

        // Long-pressing a label offers deletion only for non-add items whose name contains none of
        // the four characters checked. Such items must have a non-null name, because it is read
        // with !!.
        turntableLabelAllRvAdapter.setOnItemChildLongClickListener { _, view, position ->
            if (view.id == R.id.ivStatus && !turntableLabelAllRvAdapter.data[position].isAdd
                && !turntableLabelAllRvAdapter.data[position].name!!.contains("吃")
                && !turntableLabelAllRvAdapter.data[position].name!!.contains("喝")
                && !turntableLabelAllRvAdapter.data[position].name!!.contains("玩")
                && !turntableLabelAllRvAdapter.data[position].name!!.contains("乐")
            ) {
                CheckboxDialog(this).also {
                    it.show()
                    it.setContent("是否删除该`${turntableLabelAllRvAdapter.data[position].name}`标签")
                    // Deletion goes by name and happens only after the user confirms in the
                    // dialog.
                    it.setSureListener {
                        viewmode.removeLabel(turntableLabelAllRvAdapter.data[position].name ?: "")
                        // 初始化标签选项
                        viewmode.initLabelOptions()
                    }
                }
            }
            // Returning true consumes the long press for every child view, even when no dialog is
            // shown.
            true
        }
        turntableLabelAllRvAdapter.viewmode = viewmode
        mView.findViewById<RecyclerView>(R.id.rvAllLabel)
            .setLayoutManager(LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false))
        // Unlike the selected-label list, the spacing here is passed positionally rather than as
        // right.
        mView.findViewById<RecyclerView>(R.id.rvAllLabel)
            .addItemDecoration(
                SpaceItemDecoration(
                    AndroidUtils.dp2px(mContext, 5f).toInt()
                )
            )
        mView.findViewById<RecyclerView>(R.id.rvAllLabel).adapter = turntableLabelAllRvAdapter

        turntableItemAddRvAdapter = PercentItemAdapter(arrayListOf())
        turntableItemAddRvAdapter.viewMode = viewmode
        turntableItemAddRvAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.ivClose) {
                // The tapped option is removed from the current customOptions list, and that same
                // list is set back so the observer redraws the option list and re-checks the size
                // limit.
                viewmode.customOptions.getValue()
                    .also { it -> it?.run { remove(turntableItemAddRvAdapter.data[position]) } }
                    .also { viewmode.customOptions.setValue(it) }
            }
        }
        mView.findViewById<RecyclerView>(R.id.rvItemList)
            .setLayoutManager(LinearLayoutManager(mContext))
        // The option list is vertical, with a 15dp gap below each row.
        mView.findViewById<RecyclerView>(R.id.rvItemList)
            .addItemDecoration(
                SpaceItemDecoration(
                    bottom = AndroidUtils.dp2px(mContext, 15f).toInt()
                )
            )
        mView.findViewById<RecyclerView>(R.id.rvItemList).adapter = turntableItemAddRvAdapter
    }

    override fun listener() {
        viewmode.selectedLabels.observe(this) {
            turntableLabelSelectRvAdapter.setNewData(it)
        }
        viewmode.labelOptions.observe(this) {
            turntableLabelAllRvAdapter.setNewData(
                it
            )
        }
        // Ten or more options hide the keyboard and the add-item row. Fewer show it again. For
        // example, removing one of ten options leaves size 9, so the row reappears.
        viewmode.customOptions.observe(this) {
            turntableItemAddRvAdapter.setNewData(it)
            if (it.size >= 10) {
                AndroidUtils.hideSoftInput(this)
                findViewById<RoundLinearLayout>(R.id.addItemLayout).visibility = View.GONE
            } else {
                findViewById<RoundLinearLayout>(R.id.addItemLayout).visibility = View.VISIBLE
            }
        }
        // Pressing Done on the new-item field calls addOption and consumes the action. Any other
        // IME action returns false and is handled by default.
        findViewById<EditText>(R.id.etNewItemName).setOnEditorActionListener { _, i, _ ->
            when (i) {
                EditorInfo.IME_ACTION_DONE -> {
                    viewmode.addOption()
                    true
                }
                else -> false
            }
        }
    }

    override fun setupViewModel() {
        // The view model is scoped to this activity through ViewModelProvider(this), so every
        // adapter and the binding share one instance.
        viewmode = ViewModelProvider(this).get(
            LabelEditViewModel::class.java
        )
        initViewModeData(viewmode)
        // The binding receives the view model so the layout can bind to it directly.
        vdBinding!!.setViewModel(viewmode)
    }
}
