/*
 * Shows one company's detail page in one of three layout styles chosen from the system config, and
 * lets the viewer share the company, subscribe to it, chat with it and browse its jobs. initData
 * reads the company id, points every view field at the chosen style's views, builds the title bar,
 * tabs and job list, registers the LiveData observers and only then fires the requests.
 * setListener attaches click and scroll handlers to those same fields, so it can only work once
 * they are bound. The loaded detail sits in mCompanyBean. setCompanyInfoLayout renders it into
 * tags, an album strip, an address and an AMap preview, and the share, poster and chat handlers
 * check that it is set before using it. Once the map exists it is kept in mMapView, and the
 * activity passes resume, pause, save and destroy on to it.
 */
package com.zendetor.job.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.bumptech.glide.Glide
import com.donkingliang.labels.LabelsView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import com.zendetor.job.R
import com.zendetor.job.adapter.BinderAdapter
import com.zendetor.job.adapter.CompanyAlbumBinder
import com.zendetor.job.adapter.CompanyAlbumVideoBinder
import com.zendetor.job.adapter.CompanyJobBinder
import com.zendetor.job.base.BaseActivity
import com.zendetor.job.base.BaseFragment
import com.zendetor.job.base.SystemConst
import com.zendetor.job.bean.CheckSubscribeCompanyBean
import com.zendetor.job.bean.CompanyDetailBean
import com.zendetor.job.bean.JobBean
import com.zendetor.job.bean.request.SubscribeCompanyRequest
import com.zendetor.job.databinding.ActivityCompanyDetailBinding
import com.zendetor.job.databinding.InfoWindowJobDetailBinding
import com.zendetor.job.ui.company.VideoActivity
import com.zendetor.job.utils.DensityUtil
import com.zendetor.job.utils.DialogUtils
import com.zendetor.job.utils.MyThemeUtils
import com.zendetor.job.widget.ad.AdView

/**
 * 企业详情
 */
@SuppressLint("SetTextI18n")
class CompanyDetailActivity : BaseActivity<MainViewModel, ActivityCompanyDetailBinding>() {

    /**
     * Three ways to open the page; each one puts the company id in an extra under ID, which
     * initData reads back into mId.
     */
    companion object {

        val ID = "id"
        /**
         * Starts the page from any Context; FLAG_ACTIVITY_NEW_TASK allows starting from a
         * non-Activity context, and no result comes back to the caller.
         */
        fun skipTo(context: Context, id: Int) {
            val bundle = Bundle()
            bundle.putInt(ID, id)
            val intent = Intent(context, CompanyDetailActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

        /**
         * Starts the page through the fragment's skipIntentForResult with the given requestCode,
         * so the calling fragment can receive a result.
         */
        fun skipTo(fragment: BaseFragment<*, *>, id: Int, requestCode: Int) {
            val bundle = Bundle()
            bundle.putInt(ID, id)
            fragment.skipIntentForResult(
                CompanyDetailActivity::class.java,
                bundle,
                requestCode
            )
        }

        /**
         * Same as the fragment overload, but launched from a BaseActivity.
         */
        fun skipTo(activity: BaseActivity<*, *>, id: Int, requestCode: Int) {
            val bundle = Bundle()
            bundle.putInt(ID, id)
            activity.skipIntentForResult(
                CompanyDetailActivity::class.java,
                bundle,
                requestCode
            )
        }
    }

    /**
     * Company id taken from the extras. It stays 0 when there are no extras, and Bundle.getInt
     * also returns 0 for a missing key. It is compared with the login id to detect the viewer's
     * own company.
     */
    private var mId = 0

    //我的公司详情底部布局
    private lateinit var myCompanyBottomLayout: LinearLayout
    //公司详情底部布局
    private lateinit var companyBottomLayout: LinearLayout
    //标题布局
    internal lateinit var cslTitle: ConstraintLayout
    internal lateinit var ivTitleLeft: ImageView
    internal lateinit var ivTitleRight2: ImageView
    internal lateinit var ivTitleRight1: ImageView
    private lateinit var tabLayout: TabLayout
    //公司信息布局
    private lateinit var companyInfoLayout: LinearLayout
    //职位列表布局
    private lateinit var rvCompanyJob: RecyclerView
    //顶部广告
    internal lateinit var adTop: AdView
    //底部广告
    internal lateinit var adBottom: AdView
    //公司名称
    private lateinit var tvCompanyName: TextView
    //公司Logo
    private lateinit var ivCompanyLogo: ImageView
    //公司规模、地址
    private lateinit var tvCompanyScale: TextView
    //企业认证标签
    private lateinit var tagChecking: TextView
    //定制服务标签
    private lateinit var tagService: TextView
    //会员企业标签
    private lateinit var tagAuth: TextView
    //实名认证标签
    private lateinit var tagVerified: TextView
    //公司标签
    private lateinit var lvTags: LabelsView
    //公司介绍
    private lateinit var tvCompanyContent: TextView
    //查看更多布局
    private lateinit var llContentMore: LinearLayout
    private lateinit var tvContentMore: TextView
    private lateinit var ivContentMore: ImageView
    //风采照片
    private lateinit var llAlbum: LinearLayout
    private lateinit var rvAlbum: RecyclerView
    //公司地址
    private lateinit var tvCompanyAddress: TextView
    //公司地址Map
    private lateinit var mapViewLayout: MapView
    /**
     * Null until setCompanyInfoLayout creates the map, so the lifecycle overrides below do nothing
     * through ?. before that.
     */
    private var mMapView: MapView? = null
    /**
     * Kept from initData because the map is only created later, in setCompanyInfoLayout, which
     * hands this bundle to MapView.onCreate.
     */
    private var mSavedInstanceState: Bundle? = null
    //公司职位列表
    internal var mJobAdapter: BinderAdapter? = null
    /**
     * Read by both share handlers, which use the first entry's title; this class never assigns it.
     */
    internal var mJobList: List<JobBean.Items>? = null
    //NestedScrollView
    internal lateinit var nsv: NestedScrollView

    //即时通讯
    private lateinit var llCompanyChat: LinearLayout
    //我的公司详情底部布局
    private lateinit var btnPoster: Button
    private lateinit var btnShare: Button
    //公司详情底部布局
    internal lateinit var btCompanyBottom: Button //查看职位


    /**
     * Layout style. 2 and 3 pick those binding variants, and any other value, e.g. 5, takes the
     * style 1 branch in every when below.
     */
    internal var  mCompanyDetailStyle: Int = 1

    //公司详情
    internal lateinit var mCompanyBean: CompanyDetailBean
    //是否订阅
    internal var mCheckSubscribeCompanyBean: CheckSubscribeCompanyBean? = null

    override fun getViewBinding() = ActivityCompanyDetailBinding.inflate(layoutInflater)

    /**
     * Order matters: setStyleTypeView must run first because every later step reads the lateinit
     * view fields it assigns, and reading one earlier throws UninitializedPropertyAccessException.
     * Observers are registered before loadData so they are in place when the request results are
     * posted.
     */
    override fun initData(savedInstanceState: Bundle?) {
        this.mSavedInstanceState = savedInstanceState


        //获取传递过来的数据
        val bundle = intent.extras
        if (bundle != null) {
            mId = bundle.getInt(ID)
        }

        // Falls back to style 1 when the config, its layout section or the field is null.
        mCompanyDetailStyle = SystemConst.config?.system_app_layout?.company_detail_style ?: 1

        setStyleTypeView()

        setTitleLayout()

        setTabLayout()

        setJobList()

        // The scroll content starts hidden; this class never sets it visible again.
        nsv.visibility = View.GONE

        // When logged out, neither bottom layout's visibility is touched here, so each keeps
        // whatever the layout file gave it.
        if (isLogin()){
            // Own company in style 1 or 2: show the poster/share bar and hide both title icons.
            // Style 3 is excluded, so it always takes the else branch, even for the viewer's own
            // company.
            if (mId == SystemConst.loginBean.id && mCompanyDetailStyle != 3){
                myCompanyBottomLayout.visibility = View.VISIBLE
                companyBottomLayout.visibility = View.GONE

                ivTitleRight1.visibility = View.GONE
                ivTitleRight2.visibility = View.GONE
            }else{
                myCompanyBottomLayout.visibility = View.GONE
                companyBottomLayout.visibility = View.VISIBLE

                // The subscribe icon is hidden only when the id matches the login id and the
                // account is a company account. For example, a matching id with a company account
                // in style 3 hides it, while a matching id with a person account keeps it.
                ivTitleRight2.visibility = if (mId == SystemConst.loginBean.id && isCompanyAccount()) View.GONE else View.VISIBLE
            }
        }

        initLoadCallback()

        loadData()
    }



    /**
     * Shows the chosen style's root and points each view field at that style's copy of the view.
     * The fields set with if/else (bottom layouts, tabLayout, chat, poster, share) only
     * distinguish style 2 from everything else, so style 3 binds them to style 1's views. Each !!
     * throws NullPointerException if the binding or that view is null.
     */
    private fun setStyleTypeView() {
        when (mCompanyDetailStyle) {
            2 -> {
                binding?.style2?.root?.visibility = View.VISIBLE
            }
            3 -> {
                binding?.style3?.root?.visibility = View.VISIBLE
            }
            else -> {
                binding?.style1?.root?.visibility = View.VISIBLE
            }
        }

        //底部布局
        myCompanyBottomLayout = if (mCompanyDetailStyle == 2) binding?.style2?.myCompanyBottomLayout?.root!! else binding?.style1?.myCompanyBottomLayout?.root!!
        companyBottomLayout = if (mCompanyDetailStyle == 2) binding?.style2?.companyBottomLayout?.root!! else binding?.style1?.companyBottomLayout?.root!!

        cslTitle = when (mCompanyDetailStyle) {
            2 -> {
                binding?.style2?.title?.cslTitle!!
            }
            3 -> {
                binding?.style3?.title?.cslTitle!!
            }
            else -> {
                binding?.style1?.title?.cslTitle!!
            }
        }
        ivTitleLeft = when (mCompanyDetailStyle) {
            2 -> {
                binding?.style2?.title?.ivLeft!!
            }
            3 -> {
                binding?.style3?.title?.ivLeft!!
            }
            else -> {
                binding?.style1?.title?.ivLeft!!
            }
        }
        ivTitleRight1 = when (mCompanyDetailStyle) {
            2 -> {
                binding?.style2?.title?.ivRight1!!
            }
            3 -> {
                binding?.style3?.title?.ivRight1!!
            }
            else -> {
                binding?.style1?.title?.ivRight1!!
            }
        }
        ivTitleRight2 = when (mCompanyDetailStyle) {
            2 -> {
                binding?.style2?.title?.ivRight2!!
            }
            3 -> {
                binding?.style3?.title?.ivRight2!!
            }
            else -> {
                binding?.style1?.title?.ivRight2!!
            }
        }

        tabLayout = if (mCompanyDetailStyle == 2) binding?.style2?.tabLayout!! else binding?.style1?.tabLayout!!

        //公司信息
        companyInfoLayout = when (mCompanyDetailStyle) {
            2 -> {
                binding?.style2?.companyInfoLayout?.root!!
            }
            3 -> {
                binding?.style3?.companyInfoLayout?.root!!
            }
            else -> {
                binding?.style1?.companyInfoLayout?.root!!
            }
        }

        rvCompanyJob = when (mCompanyDetailStyle) {
            2 -> {
                binding?.style2?.rvCompanyJob!!
            }
            3 -> {
                binding?.style3?.rvCompanyJob!!
            }
            else -> {
                binding?.style1?.rvCompanyJob!!
            }
        }

        //广告
        adTop = when (mCompanyDetailStyle) {
            2 -> {
                binding?.style2?.companyInfoLayout?.adTop!!
            }
            3 -> {
                binding?.style3?.companyInfoLayout?.adTop!!
            }
            else -> {
                binding?.style1?.companyInfoLayout?.adTop!!
            }
        }
        adBottom = when (mCompanyDetailStyle) {
            2 -> {
                binding?.style2?.companyInfoLayout?.adBottom!!
            }
            3 -> {
                binding?.style3?.companyInfoLayout?.adBottom!!
            }
            else -> {
                binding?.style1?.companyInfoLayout?.adBottom!!
            }
        }

        //公司信息布局
        tvCompanyName = when (mCompanyDetailStyle) {
            2 -> {
                binding?.style2?.companyHeaderLayout?.tvCompanyName!!
            }
            3 -> {
                binding?.style3?.companyHeaderLayout?.tvCompanyName!!
            }
            else -> {
                binding?.style1?.companyHeaderLayout?.tvCompanyName!!
            }
        }
        ivCompanyLogo = when (mCompanyDetailStyle) {
            2 -> {
                binding?.style2?.companyHeaderLayout?.ivCompanyLogo!!
            }
            3 -> {
                binding?.style3?.companyHeaderLayout?.ivCompanyLogo!!
            }
            else -> {
                binding?.style1?.companyHeaderLayout?.ivCompanyLogo!!
            }
        }
        tvCompanyScale = when (mCompanyDetailStyle) {
            2 -> {
                binding?.style2?.companyHeaderLayout?.tvCompanyScale!!
            }
            3 -> {
                binding?.style3?.companyHeaderLayout?.tvCompanyScale!!
            }
            else -> {
                binding?.style1?.companyHeaderLayout?.tvCompanyScale!!
            }
        }
        tagChecking = when (mCompanyDetailStyle) {
            2 -> {
                binding?.style2?.companyHeaderLayout?.tagChecking?.root!!
            }
            3 -> {
                binding?.style3?.companyHeaderLayout?.tagChecking?.root!!
            }
            else -> {
                binding?.style1?.companyHeaderLayout?.tagChecking?.root!!
            }
        }
        tagService = when (mCompanyDetailStyle) {
            2 -> {
                binding?.style2?.companyHeaderLayout?.tagService?.root!!
            }
            3 -> {
                binding?.style3?.companyHeaderLayout?.tagService?.root!!
            }
            else -> {
                binding?.style1?.companyHeaderLayout?.tagService?.root!!
            }
        }
        tagAuth = when (mCompanyDetailStyle) {
            2 -> {
                binding?.style2?.companyHeaderLayout?.tagAuth?.root!!
            }
            3 -> {
                binding?.style3?.companyHeaderLayout?.tagAuth?.root!!
            }
            else -> {
                binding?.style1?.companyHeaderLayout?.tagAuth?.root!!
            }
        }
        tagVerified = when (mCompanyDetailStyle) {
            2 -> {
                binding?.style2?.companyHeaderLayout?.tagVerified?.root!!
            }
            3 -> {
                binding?.style3?.companyHeaderLayout?.tagVerified?.root!!
            }
            else -> {
                binding?.style1?.companyHeaderLayout?.tagVerified?.root!!
            }
        }
        // Style 1 takes its tag list from the header layout; styles 2 and 3 take it from the info
        // layout.
        lvTags = when (mCompanyDetailStyle) {
            2 -> {
                binding?.style2?.companyInfoLayout?.lvTags!!
            }
            3 -> {
                binding?.style3?.companyInfoLayout?.lvTags!!
            }
            else -> {
                binding?.style1?.companyHeaderLayout?.lvTags!!
            }
        }

        tvCompanyContent = when (mCompanyDetailStyle) {
            2 -> {
                binding?.style2?.companyInfoLayout?.tvCompanyContent!!
            }
            3 -> {
                binding?.style3?.companyInfoLayout?.tvCompanyContent!!
            }
            else -> {
                binding?.style1?.companyInfoLayout?.tvCompanyContent!!
            }
        }
        tvContentMore = when (mCompanyDetailStyle) {
            2 -> {
                binding?.style2?.companyInfoLayout?.tvContentMore!!
            }
            3 -> {
                binding?.style3?.companyInfoLayout?.tvContentMore!!
            }
            else -> {
                binding?.style1?.companyInfoLayout?.tvContentMore!!
            }
        }
        ivContentMore = when (mCompanyDetailStyle) {
            2 -> {
                binding?.style2?.companyInfoLayout?.ivContentMore!!
            }
            3 -> {
                binding?.style3?.companyInfoLayout?.ivContentMore!!
            }
            else -> {
                binding?.style1?.companyInfoLayout?.ivContentMore!!
            }
        }
        llAlbum = when (mCompanyDetailStyle) {
            2 -> {
                binding?.style2?.companyInfoLayout?.llAlbum!!
            }
            3 -> {
                binding?.style3?.companyInfoLayout?.llAlbum!!
            }
            else -> {
                binding?.style1?.companyInfoLayout?.llAlbum!!
            }
        }
        rvAlbum = when (mCompanyDetailStyle) {
            2 -> {
                binding?.style2?.companyInfoLayout?.rvAlbum!!
            }
            3 -> {
                binding?.style3?.companyInfoLayout?.rvAlbum!!
            }
            else -> {
                binding?.style1?.companyInfoLayout?.rvAlbum!!
            }
        }
        tvCompanyAddress = when (mCompanyDetailStyle) {
            2 -> {
                binding?.style2?.companyInfoLayout?.tvCompanyAddress!!
            }
            3 -> {
                binding?.style3?.companyInfoLayout?.tvCompanyAddress!!
            }
            else -> {
                binding?.style1?.companyInfoLayout?.tvCompanyAddress!!
            }
        }
        llContentMore = when (mCompanyDetailStyle) {
            2 -> {
                binding?.style2?.companyInfoLayout?.llContentMore!!
            }
            3 -> {
                binding?.style3?.companyInfoLayout?.llContentMore!!
            }
            else -> {
                binding?.style1?.companyInfoLayout?.llContentMore!!
            }
        }
        mapViewLayout = when (mCompanyDetailStyle) {
            2 -> {
                binding?.style2?.companyInfoLayout?.mapView!!
            }
            3 -> {
                binding?.style3?.companyInfoLayout?.mapView!!
            }
            else -> {
                binding?.style1?.companyInfoLayout?.mapView!!
            }
        }


        llCompanyChat = if (mCompanyDetailStyle == 2) binding?.style2?.companyBottomLayout?.llCompanyChat!! else binding?.style1?.companyBottomLayout?.llCompanyChat!!

        //海报和分享
        btnPoster = if (mCompanyDetailStyle == 2) binding?.style2?.myCompanyBottomLayout?.btnPoster!! else binding?.style1?.myCompanyBottomLayout?.btnPoster!!
        btnShare = if (mCompanyDetailStyle == 2) binding?.style2?.myCompanyBottomLayout?.btnShare!! else binding?.style1?.myCompanyBottomLayout?.btnShare!!


        nsv = when (mCompanyDetailStyle) {
            2 -> {
                binding?.style2?.nsv!!
            }
            3 -> {
                binding?.style3?.nsv!!
            }
            else -> {
                binding?.style1?.nsv!!
            }
        }

        //查看职位
        btCompanyBottom = when (mCompanyDetailStyle) {
            2 -> {
                binding?.style2?.companyBottomLayout?.btCompanyBottom!!
            }
            3 -> {
                // In style 3 the job-count view fills the bottom-button field, so that view must
                // be a Button or a subclass of it.
                binding?.style3?.tvCompanyJobCount!!
            }
            else -> {
                binding?.style1?.companyBottomLayout?.btCompanyBottom!!
            }
        }
        MyThemeUtils.setButton(btnPoster, 0.1f)
        MyThemeUtils.setButtonBackground(btnShare)
        MyThemeUtils.setButton(btCompanyBottom, 0.1f)


        MyThemeUtils.setTextViewColor(tvContentMore)
        MyThemeUtils.setImageViewColor(ivContentMore)
    }


    /**
     * Each observer passes its value's handler a callback created with this activity. They are
     * registered with this activity as lifecycle owner, so LiveData stops delivering to them once
     * it is destroyed.
     */
    private fun initLoadCallback() {
        mViewModel.companyDetailLiveData.observe(this) {
            it.handler(companyDetailCallback(this))
        }

        mViewModel.getIMUserIdLiveData().observe(this) {
            it.handler(imUserIdCallback(this))
        }

        mViewModel.companyJobListLiveData.observe(this) {
            it.handler(companyJobListCallback(this))
        }

        mViewModel.checkSubscribeCompanyLiveData.observe(this) {
            it.handler(checkSubscribeCallback(this))
        }

        mViewModel.subscribeCompanyResultLiveData.observe(this) {
            it.handler(subscribeResultCallback(this))
        }

        mViewModel.bannerLiveData.observe(this) {
            it.handler(bannerCallback(this))
        }
    }

    /**
     * 加载数据
     */
    override fun loadData() {
        // Shows the loading indicator, then fires the detail, job list and banner requests one
        // after another without waiting; the banner ids go as one comma-separated string.
        showLoading("加载中...")
        mViewModel.getCompanyDetail(mId.toString())
        mViewModel.getCompanyJobList(mId.toString())
        mViewModel.getBanner("36,37")
        // Subscription status is requested only for logged-in person accounts, so for other
        // viewers this call never fills mCheckSubscribeCompanyBean.
        if (isLogin() && isPersonAccount()) {
            mViewModel.checkSubscribeCompany(mId.toString())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only requestCode 1 with RESULT_OK repeats every request in loadData; other results are
        // ignored.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            loadData()
        }
    }

//region view()

    /**
     * 标题栏
     */
    private fun setTitleLayout() {
        // Makes both right icons visible; initData runs this before its login check, which may
        // then hide them, so the two steps must keep this order.
        cslTitle.setBackgroundResource(R.color.translucent_background)
        ivTitleLeft.setImageResource(R.drawable.back_white)
        ivTitleRight1.setImageResource(R.drawable.ic_share_white)
        ivTitleRight1.visibility = View.VISIBLE
        ivTitleRight2.setImageResource(R.drawable.ic_collect_white)
        ivTitleRight2.visibility = View.VISIBLE
    }

    /**
     * TabLayout
     */
    private fun setTabLayout() {
        // Local overload that takes an id and a name; it stores the numeric id on the tab so the
        // listener can switch on tab.id instead of on position.
        fun TabLayout.newTab(id: Int, name: String): TabLayout.Tab {
            return newTab().apply {
                this.id = id
                contentDescription = name
                text = name
            }
        }
        // Id 1 (company info) sits at position 0 and id 2 (jobs) at position 1; btCompanyBottom
        // relies on position 1 being the jobs tab.
        tabLayout.addTab(tabLayout.newTab(1, "公司信息"))
        tabLayout.addTab(tabLayout.newTab(2, "在招职位"))
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab == null) return
                // Switches between the info section and the job list, and hides the bottom bar
                // while the jobs tab is selected. Ids other than 1 or 2 change nothing.
                when (tab.id) {
                    1 -> {
                        companyInfoLayout.visibility = View.VISIBLE
                        rvCompanyJob.visibility = View.GONE
                        companyBottomLayout.visibility = View.VISIBLE
                    }
                    2 -> {
                        companyInfoLayout.visibility = View.GONE
                        rvCompanyJob.visibility = View.VISIBLE
                        companyBottomLayout.visibility = View.GONE
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
    }

    /**
     * Position is zero-based; an out-of-range position gives a null tab, and then no text is set.
     */
    internal fun setTabText(position: Int, title: String) {
        tabLayout.getTabAt(position)?.text = title
    }

    /**
     * 公司信息布局
     */
    internal fun setCompanyInfoLayout() {
        //公司头布局
        tvCompanyName.text = mCompanyBean.name
        // setCompanyInfoLayout reads mCompanyBean throughout, so calling it before that field is
        // set throws. A missing logo URL is passed to Glide as an empty string, with the default
        // company drawable as placeholder.
        Glide.with(context)
            .load(mCompanyBean.logo?.url ?: "")
            .placeholder(R.drawable.avatat_default_company)
            .into(ivCompanyLogo)

        // Joins scale and area with a middle dot and turns a missing part into empty text. For
        // example, scale S and area A give "S · A", and both null give " · ".
        tvCompanyScale.text = "${mCompanyBean.scale_value ?: ""} · ${mCompanyBean.subarea?.name ?: ""}"

        // Auth 0 or 3 shows the checking tag and auth 1 shows the verified tag. Other values, such
        // as 2, show neither, and the two tags never show together.
        when (mCompanyBean.auth) {
            3, 0 -> {
                tagChecking.visibility = View.VISIBLE
            }
            else -> {
                tagChecking.visibility = View.GONE
            }
        }
        // The service and member tags exclude each other. is_service 1 shows only the service tag,
        // is_service 0 with is_vip true shows only the member tag, and any other is_service value
        // shows neither.
        tagService.visibility = if (mCompanyBean.is_service == 1) View.VISIBLE else View.GONE
        tagAuth.visibility =
            if (mCompanyBean.is_service == 0 && mCompanyBean.is_vip == true){
                View.VISIBLE
            }else{
                View.GONE
            }
        tagVerified.visibility = if (mCompanyBean.auth == 1) View.VISIBLE else View.GONE

        // Uses the welfare map's values as labels. A null map hides the list, while an empty map
        // shows it with no labels.
        val tags = mCompanyBean.welfare_value?.values?.toList()
        if (tags != null) {
            lvTags.visibility = View.VISIBLE
            lvTags.setLabels(tags)
        } else {
            lvTags.visibility = View.GONE
        }


        //公司简介
        tvCompanyContent.text = mCompanyBean.intro
        // Throws if the system config is null. The album is allowed when the config value is 0, or
        // when it is 1 and the company is VIP; any other value hides it.
        val companyConfig = SystemConst.config!!
        if ((companyConfig.company_photo_album_show == 1 && mCompanyBean.is_vip == true) || companyConfig.company_photo_album_show == 0) {

            llAlbum.visibility = View.VISIBLE
            //风采照片
            val albumAdapter = BinderAdapter()
            //判断是否有视频
            if (!TextUtils.isEmpty(mCompanyBean.default_video?.url)) {
                //视频
                albumAdapter.addItemBinder(CompanyDetailBean.DefaultVideoBean::class.java, CompanyAlbumVideoBinder())
            }

            // A binder is registered only for item types that are present, one per class, so the
            // adapter can match each data item to a binder by its class.
            if ((mCompanyBean.elegantDemeanour?.size ?: 0) > 0) {
                albumAdapter.addItemBinder(
                    CompanyDetailBean.CompanyAlbumBean::class.java,
                    CompanyAlbumBinder()
                )
            }

            rvAlbum.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            rvAlbum.adapter = albumAdapter

            // The video goes in first, then the photos. For example, a video plus three photos
            // gives four items, with the video at position 0.
            if (!TextUtils.isEmpty(mCompanyBean.default_video?.url)) {
                albumAdapter.addData(mCompanyBean.default_video!!)
            }
            if ((mCompanyBean.elegantDemeanour?.size ?: 0) > 0) {
                albumAdapter.addData(mCompanyBean.elegantDemeanour!!)
            }

            //添加Item子View事件
            albumAdapter.addChildClickViewIds(R.id.image, R.id.fl_video)
            // Child clicks are cast by view id: the image id is treated as a photo bean and
            // fl_video as a video bean, so each id must appear only in its own binder's layout.
            // Photos open in an image viewer anchored to the tapped view, and videos open
            // VideoActivity.
            albumAdapter.setOnItemChildClickListener { _, view, position ->
                when (view.id) {
                    R.id.image -> {
                        val imgBean = albumAdapter.data[position] as CompanyDetailBean.CompanyAlbumBean
                        DialogUtils.showImageViewer(this@CompanyDetailActivity, view.findViewById<ImageView>(R.id.image), imgBean.url!!)
                    }
                    R.id.fl_video -> {
                        val videoBean = albumAdapter.data[position] as CompanyDetailBean.DefaultVideoBean
                        VideoActivity.skipTo(this@CompanyDetailActivity, videoBean.url)
                    }
                }
            }
            // Visibility follows the content: with the album allowed but no video URL and no
            // photos, the section is hidden again.
            if (albumAdapter.data.size > 0) {
                llAlbum.visibility = View.VISIBLE
            } else {
                llAlbum.visibility = View.GONE
            }
        }else{
            llAlbum.visibility = View.GONE
        }


        //公司地址
        val address = if (TextUtils.isEmpty(mCompanyBean.addressInfo?.display_name ?: "")) mCompanyBean.address else mCompanyBean.addressInfo?.display_name
        // Shows the address info's display name, or the plain address field when that name is null
        // or empty.
        tvCompanyAddress.text = address
        //获取TextView当行文字行数
        tvCompanyContent.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                // Waits for a layout pass that has measured lines. Text longer than four lines is
                // clamped to four and gets the toggle. The listener removes itself right away,
                // because after clamping the count would read four and a later pass would hide the
                // toggle again. While lineCount stays 0 it stays attached.
                override fun onGlobalLayout() {
                    if (tvCompanyContent.lineCount > 0) {
                        if (tvCompanyContent.lineCount > 4) {
                            isShowPutAway(true)
                            llContentMore.visibility = View.VISIBLE
                        } else {
                            llContentMore.visibility = View.GONE
                        }
                        tvCompanyContent.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                }
            })



        // Whenever the check flag is set, the map is hidden regardless of the address data.
        if (!SystemConst.isCheckFlag()) {
            //Map装载
            if (mCompanyBean.addressInfo != null && (mCompanyBean.addressInfo?.location?.size
                    ?: 0) > 1
            ) {
                // location must hold at least two entries: index 0 is read as longitude and index
                // 1 as latitude.
                mapViewLayout.visibility = View.VISIBLE
                mMapView = mapViewLayout
                // MapView.onCreate must run before the map is used; it receives any state saved
                // through onSaveInstanceState.
                mapViewLayout.onCreate(mSavedInstanceState)
                // A null map returns from the whole method, skipping the marker and click setup;
                // nothing else follows in this method.
                val aMap = mMapView?.map ?: return
                val uiSettings = aMap.uiSettings

                uiSettings?.isZoomControlsEnabled = false
                // The preview is static: zoom buttons and all gestures are off, but map clicks
                // still arrive and open MapActivity.
                uiSettings?.setAllGesturesEnabled(false)
                uiSettings?.logoBottomMargin = -60

                // LatLng takes latitude first, so location [116.4, 39.9] becomes LatLng(39.9,
                // 116.4).
                val currLatLng = LatLng(
                    mCompanyBean.addressInfo?.location?.get(1) ?: 0.0,
                    mCompanyBean.addressInfo?.location?.get(0) ?: 0.0
                )
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currLatLng, 14f))
                // Both dp values are converted to pixels, so the screen point used as the map
                // centre scales with display density.
                aMap.setPointToCenter(
                    DensityUtil.dp2px(context, 167.5f),
                    DensityUtil.dp2px(context, 90f)
                )


                aMap.setInfoWindowAdapter(object : AMap.InfoWindowAdapter {
                    // Inflates a fresh view for each call and shows the marker's snippet as the
                    // address.
                    override fun getInfoWindow(marker: Marker): View {
                        val infoWindowBinding =
                            InfoWindowJobDetailBinding.inflate(layoutInflater)
                        infoWindowBinding.tvInfoAddress.text = marker.snippet
                        return infoWindowBinding.root
                    }

                    override fun getInfoContents(marker: Marker): View? {
                        return null
                    }
                })
                // The snippet is display_address, then address, then empty text; the info window
                // above displays it.
                val marker = aMap.addMarker(
                    MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_loc))
                        .position(currLatLng)
                        .title(mCompanyBean.name)
                        .snippet(mCompanyBean.addressInfo?.display_address ?: mCompanyBean.addressInfo?.address ?: "")
                )
                // Opens the info window at once instead of waiting for a marker tap.
                marker.showInfoWindow()

                //点击地图
                aMap.setOnMapClickListener {
                    // Passes the coordinates in the same latitude, longitude order as the marker;
                    // mCompanyBean.id!! throws if the id is null.
                    MapActivity.skipTo(
                        this@CompanyDetailActivity,
                        0,
                        mCompanyBean.id!!,
                        mCompanyBean.name,
                        mCompanyBean.addressInfo?.display_address
                            ?: (mCompanyBean.addressInfo?.address) ?: "",
                        mCompanyBean.addressInfo?.location?.get(1) ?: 0.0,
                        mCompanyBean.addressInfo?.location?.get(0) ?: 0.0
                    )
                }
            } else {
                mapViewLayout.visibility = View.GONE
            }
        }else{
            mapViewLayout.visibility = View.GONE
        }
    }

    /**
     * 职位列表
     */
    private fun setJobList() {
        // Only JobBean.Items rows have a binder in this adapter.
        mJobAdapter = BinderAdapter()
        mJobAdapter?.addItemBinder(JobBean.Items::class.java, CompanyJobBinder())
        rvCompanyJob.layoutManager = LinearLayoutManager(context)
        rvCompanyJob.adapter = mJobAdapter

        // The chat entry is shown only to logged-in person accounts; for anyone else its
        // visibility is left as the layout file set it.
        if (isLogin() && isPersonAccount()) {
            llCompanyChat.visibility = View.VISIBLE
        }
    }
//endregion

//region Listener

    override fun setListener() {
        // setListener reads the lateinit view fields, so it needs initData to have bound them
        // first.
        ivTitleLeft.setOnClickListener { onBackPressed() }

        // The fold distance is 107dp converted to pixels, handed to the scroll listener together
        // with this activity.
        val shrinkHeight = DensityUtil.dp2px(applicationContext, 107f)
        nsv.setOnScrollChangeListener(foldScrollListener(shrinkHeight, this))

        llContentMore.setOnClickListener {
            // When the label reads the collapse text, the intro is clamped back to four lines;
            // otherwise it is expanded fully.
            isShowPutAway(tvContentMore.text == "收起")
        }

        // The safe cast skips any row that is not a JobBean.Items.
        mJobAdapter?.setOnItemClickListener { _, _, position ->
            (mJobAdapter?.data?.get(position) as? JobBean.Items)?.let { jobBean ->
                JobDetailActivity.skipTo(context, jobBean.id)
            }
        }

        //在线沟通
        llCompanyChat.setOnClickListener {
            // A tap before the detail has loaded does nothing.
            if (!::mCompanyBean.isInitialized) return@setOnClickListener
            // Requests the IM user id of the company's user account; the reply goes to the
            // imUserIdCallback observer registered in initLoadCallback.
            mViewModel.getIMUserId(mCompanyBean.userInfo.id.toString(), "")
        }
        // Style 3 uses a bottom sheet instead of tabs: the sheet itself and the job-count view
        // both call the expand function built by companyTargetExpanded.
        if (mCompanyDetailStyle == 3) {
            val behavior = BottomSheetBehavior.from(binding?.style3?.bottomSheet!!)
            // Resizes the sheet by writing its CoordinatorLayout params back; reassigning
            // layoutParams triggers a new layout. The cast throws if the sheet's parent is not a
            // CoordinatorLayout.
            fun setBottomSheetHeight(height: Int) {
                binding?.style3?.bottomSheet?.run {
                    val layoutParams = this.layoutParams as CoordinatorLayout.LayoutParams
                    layoutParams.height = height
                    this.layoutParams = layoutParams
                }
            }

            // Both helpers receive setBottomSheetHeight as a function reference, so they can
            // change the sheet height.
            val targetExpanded = companyTargetExpanded(behavior, ::setBottomSheetHeight, this@CompanyDetailActivity)

            binding?.style3?.bottomSheet?.setOnClickListener { targetExpanded() }
            binding?.style3?.tvCompanyJobCount?.setOnClickListener { targetExpanded() }

            behavior.addBottomSheetCallback(bottomSheetCallback(::setBottomSheetHeight, this@CompanyDetailActivity))

        } else {
            // Other styles: the bottom button selects the tab at position 1, the jobs tab, which
            // runs the tab listener's switch.
            btCompanyBottom.setOnClickListener { tabLayout.selectTab(tabLayout.getTabAt(1)) }
        }

        //分享
        ivTitleRight1.setOnClickListener {
            // Sharing needs mCompanyBean loaded, so a tap before that does nothing. With jobs the
            // title names the first job; otherwise it falls back to the company name.
            if (!::mCompanyBean.isInitialized) return@setOnClickListener
            // For example, name A with first job B gives "A在招B等职位". A null name is passed on
            // unchanged here, whereas btnShare turns it into an empty string.
            val title = if (!mJobList.isNullOrEmpty() && mJobList!!.size > 0) {
                "${mCompanyBean.name}在招${mJobList?.get(0)?.title}等职位"
            } else {
                mCompanyBean.name
            }
            val content = mCompanyBean.intro
            val imgUrl = mCompanyBean.logo?.url ?: ""

            DialogUtils.showShareDetailPopup(
                this,
                mCompanyBean.id.toString(),
                "",
                title,
                content,
                imgUrl
            )
        }

        //订阅、取消订阅
        ivTitleRight2.setOnClickListener {
            // Logged out: prompt to log in. Company account: prompt to switch to a person account.
            // Person account: toggle the subscription.
            if (isLogin()){
                if (isCompanyAccount()){
                    DialogUtils.showMessage(
                        context,
                        "提示",
                        "您当前是企业用户无法订阅",
                        "切换个人",
                        "取消",
                        switchPersonListener(this@CompanyDetailActivity)
                    )
                }else{
                    if (mCheckSubscribeCompanyBean != null){
                        val request = SubscribeCompanyRequest()
                        // Sends the opposite of the current status; when no status has been loaded
                        // yet, the click sends nothing.
                        request.subscribe = !mCheckSubscribeCompanyBean!!.isSubscribe()
                        request.company_id = mId
                        mViewModel.subscribeCompany(request)
                    }
                }
            }else{
                DialogUtils.showMessage(
                    context,
                    "提示",
                    "请登录后再订阅该企业",
                    loginDialogListener(this@CompanyDetailActivity)
                )
            }
        }

        //我的公司详情底部布局监听
        btnPoster.setOnClickListener {
            // The poster needs the loaded detail; a tap before it is set returns early.
            if (!::mCompanyBean.isInitialized) return@setOnClickListener
            DialogUtils.showSharePosterPopup(this@CompanyDetailActivity, mCompanyBean.id.toString(), "")
        }

        btnShare.setOnClickListener {
            if (!::mCompanyBean.isInitialized) return@setOnClickListener
            val title = if (!mJobList.isNullOrEmpty() && mJobList!!.size > 0) {
                "${mCompanyBean.name}在招${mJobList?.get(0)?.title}等职位"
            } else {
                mCompanyBean.name ?: ""
            }
            val content = mCompanyBean.intro
            val imgUrl = mCompanyBean.logo?.url ?: ""
            // Same title rule as the title-bar share icon, but sent through shareUrl, and a null
            // name becomes an empty string.
            DialogUtils.shareUrl(this, mCompanyBean.id.toString(), "", title, content, imgUrl)
        }
    }

//endregion

//region method

    /**
     * 是否显示收起
     */
    private fun isShowPutAway(isShow: Boolean) {
        // true clamps the intro to four lines and offers to expand; false lifts the limit to 99999
        // lines and offers to collapse.
        if (isShow) {
            tvCompanyContent.maxLines = 4
            tvContentMore.text = "查看全部"
            ivContentMore.setImageResource(R.drawable.job_content_down)
        } else {
            tvCompanyContent.maxLines = 99999
            tvContentMore.text = "收起"
            ivContentMore.setImageResource(R.drawable.job_content_up)
        }
    }
//endregion

//region 地图生命周期

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the map view, adds it to the view with id container, destroys it and detaches
        // it again; any exception in these steps is caught and ignored.
        try {
            if (mMapView != null) {
                mMapView?.removeFromSuperview()
                (findViewById<View>(R.id.container) as ViewGroup).addView(mMapView)
                mMapView?.onDestroy()
                mMapView?.removeFromSuperview()
            }
        } catch (e: Exception) {

        }

    }

    override fun onResume() {
        super.onResume()
        // Passed on to the map so it follows the activity lifecycle; it does nothing until
        // setCompanyInfoLayout has created the map.
        mMapView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        // Same as onResume: only reaches the map once it exists.
        mMapView?.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves map state into the bundle that initData keeps and later hands to MapView.onCreate
        // after the activity is recreated.
        mMapView?.onSaveInstanceState(outState)

    }
//endregion
}
