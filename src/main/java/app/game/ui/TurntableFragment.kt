package app.game.ui

import android.os.Handler
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.feedback.event.CommonEvent
import app.cancelaccount.decoration.SpaceItemDecoration
import app.ui.binding.WheelPrizeBinding
import app.ui.utils.createIntent
import app.collect.adapter.RoundItemAdapter
import app.collect.model.TurntableModel
import app.game.viewmodel.ModelSelectViewModel
import app.wheel.main.utils.SoundPlayer
import com.orhanobut.hawk.Hawk
import com.prinorio.lb_common.base.BaseVFragment
import com.prinorio.lb_common.utils.AndroidUtils
import com.prinorio.lb_common.utils.GsonUtil
import com.ralrivik.zyzhuanpan.R
import com.ralrivik.zyzhuanpan.features.home.view.TurntableSetActivity
import kotlinx.android.synthetic.main.fragment_turntable.*
import kotlinx.android.synthetic.main.fragment_turntable.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Hosts the spinning wheel, the list of past results and the buttons around them, and keeps the
 * wheel and list in sync with ModelSelectViewModel and with EventBus events.
 */
class TurntableFragment : BaseVFragment<WheelPrizeBinding>() {

    /**
     * Being lateinit, it must be assigned by setupViewModel before initListener or onEvent read
     * it, or Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var viewMode: ModelSelectViewModel

    /**
     * Created empty in initData and refilled whenever the ViewModel's results LiveData emits.
     */
    lateinit var adapter: RoundItemAdapter

    override fun initData() {
        // 初始化RecyclerView
        adapter = RoundItemAdapter(mutableListOf())
        mView.rvRecordList.layoutManager = LinearLayoutManager(mContext)
        // Adds a top gap between result rows: 10dp converted to pixels, so a device where the
        // dp2px result is 30 gets a 30px gap.
        mView.rvRecordList.addItemDecoration(
            SpaceItemDecoration(
                top = AndroidUtils.dp2px(
                    mContext,
                    10f
                ).toInt()
            )
        )
        mView.rvRecordList.adapter = adapter

        //播放背景音乐
        SoundPlayer.play(mContext, "turntable.mp3")
    }

    override fun getResourceId(): Int {
        return R.layout.fragment_turntable

    }

    override fun initListener() {
        // Each new list of titles from the selected model redraws the wheel segments.
        viewMode.selectedModels.observe(this) { titles ->
            mView.luckyWheelView.setData(titles)
        }

        // 观察历史结果
        viewMode.results.observe(this) { results ->
            adapter.setList(results) // 当 ViewModel 的 results LiveData 更新时，刷新 RecyclerView
        }

        // The wheel reports the landing index and its text; only the text is used, both stored in
        // the ViewModel and shown in currentSelect.
        mView.luckyWheelView.onResult = { index, resultString ->
            viewMode.addResult(resultString)
            currentSelect.setText(resultString)
        }

        // 点击后禁用按钮，1秒后恢复，防止重复点击
        val turntableTitle = mView.turntableTitle
        // Opens TurntableSetActivity, the same screen as ivSet. When the view is not attached its
        // handler is null, so a new Handler on the current thread is used for the one-second
        // re-enable.
        turntableTitle.setOnClickListener {
            turntableTitle.isEnabled = false
            startActivity(createIntent(requireActivity(), TurntableSetActivity::class.java, arrayOf()))
            (turntableTitle.handler ?: Handler()).postDelayed({
                turntableTitle.isEnabled = true
            }, 1000)

        }

        val startButton = mView.startButton
        startButton.setOnClickListener {
            // The button is re-enabled after 1000 ms, independent of the 3000 passed to startSpin.
            startButton.isEnabled = false
            //随机转10圈以上
            var targetDegree = 360f * 10 + (Math.random() * 360).toFloat();
            // targetDegree is 3600 plus a random value in [0, 360): a random factor of 0.25 gives
            // 3600 + 90 = 3690, so the wheel always turns at least ten full turns before stopping.
            mView.luckyWheelView.startSpin(
                mContext,
                targetDegree, 3000
            )
            (startButton.handler ?: Handler()).postDelayed({
                startButton.isEnabled = true
            }, 1000)


        }

        val ivReset = mView.ivReset
        ivReset.setOnClickListener {
            ivReset.isEnabled = false

            // Reset puts the wheel back to its starting angle and empties the stored results
            // together.
            mView.luckyWheelView.resetRotation()
            viewMode.clearResults()
            //清除记录
            (ivReset.handler ?: Handler()).postDelayed({
                ivReset.isEnabled = true
            }, 1000)
        }

        val ivDawer = mView.ivDawer
        ivDawer.setOnClickListener {
            ivDawer.isEnabled = false
            // The drawer itself is opened by whichever subscriber handles the "open_drawer" event.
            EventBus.getDefault().post(CommonEvent("open_drawer"))
            (ivDawer.handler ?: Handler()).postDelayed({
                ivDawer.isEnabled = true
            }, 1000)

        }

        val ivSet = mView.ivSet
        ivSet.setOnClickListener {
            ivSet.isEnabled = false

            startActivity(createIntent(requireActivity(), TurntableSetActivity::class.java, arrayOf()))
            (ivSet.handler ?: Handler()).postDelayed({
                ivSet.isEnabled = true
            }, 1000)
        }
    }

    /**
     * event回调，需要添加Subscribe对应的注解
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CommonEvent) {

        if (event.type.equals("SelectModel")) {
            // The chosen model is saved as JSON under the "SelectModel" key. If event.data is not a
            // TurntableModel, this cast throws.
            Hawk.put("SelectModel", GsonUtil.gson.toJson(event.data as TurntableModel))
            //重置当前转盘
            mView.luckyWheelView.resetRotation()
            // Results are cleared before the new title and list are set, so old results are never
            // shown against the new wheel; setting selectedModels then triggers the observer that
            // redraws the wheel.
            viewMode.clearResults()
            viewMode.title.setValue((event.data as TurntableModel).title)
            viewMode.selectedModels.setValue((event.data as TurntableModel).list);

        }
        if (event.type.equals("DeleteModel")) {
            //重置当前转盘
            mView.luckyWheelView.resetRotation()
            viewMode.clearResults()
            // After a delete, the wheel is rebuilt from whatever loadSavedModel provides instead
            // of from the event data.
            viewMode.loadSavedModel()
        }
    }

    override fun setupViewModel() {
        // The ViewModel is scoped to this fragment, so it survives configuration changes but not
        // removal of the fragment.
        viewMode = ViewModelProvider(this).get(ModelSelectViewModel::class.java)
        initViewModeData(viewMode)
        // The non-null assertion throws if the binding is not yet created when this runs.
        getVdBinding<WheelPrizeBinding>()!!.apply {
            this.setViewModel(viewMode)
        }
    }
}
