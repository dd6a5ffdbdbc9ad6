/*
 * Keeps a pool of interstitial ad instances for one ad unit, with one slot per entry of a
 * server-provided waterfall, and sends a report to PushCenter at each lifecycle step. The
 * constructor queues a config request on the Volley queue. When that request succeeds,
 * responseListener sizes the slot arrays, works out how many slots to fill, creates instances for
 * free slots and calls the CanLoadListener. load() then starts loading those instances, and each
 * instance's listener updates the shared adStates array and refills after failures; once the pool
 * settles, it tells the all-loaded listener. show() displays the first ready slot, subject to
 * per-unit frequency limits, and a dismissal frees that slot for the next load. Before the config
 * arrives, load(), show() and isReady() do no ad work: they send reports, and isReady() returns
 * false.
 */
package com.cybevik.ads.mobileads;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.cybevik.ads.common.AdFormat;
import com.cybevik.ads.common.util.FrequencyUtils;
import com.cybevik.ads.common.util.LogUtil;
import com.cybevik.ads.common.util.NetworkUtils;
import com.cybevik.ads.network.CanLoadListener;
import com.cybevik.ads.network.FSAdRequest;
import com.cybevik.ads.network.FSAdResponse;
import com.cybevik.ads.network.Networking;
import com.cybevik.ads.network.OnAllInterstatitialLoadedStatusListener;
import com.cybevik.ads.pushcenter.PushCenter;
import com.cybevik.ads.pushcenter.reqeust.AdconfRequest;
import com.cybevik.ads.pushcenter.reqeust.LoadNetworkRequest;
import com.cybevik.ads.pushcenter.reqeust.LoadRequest;
import com.cybevik.ads.pushcenter.reqeust.ReadyRequest;
import com.cybevik.ads.pushcenter.reqeust.ShowRequest;
import com.cybevik.ads.pushcenter.reqeust.ShowStartRequest;
import com.cybevik.ads.pushcenter.reqeust.VideoCloseRequest;
import com.cybevik.ads.pushcenter.reqeust.VideoRequest;
import com.cybevik.ads.pushcenter.utils.PushMessageUtils;
import com.cybevik.ads.pushcenter.utils.RequestUtils;
import com.android.volley.VolleyError;

public class FluteInterstitialExt
{
    /**
     * Ad unit id from the constructor; it goes into the config URL, into every report through
     * setLuid, and into each new FluteInterstitial.
     */
    @Nullable
    private String                         unitId;
    @Nullable
    private String                         keywords;
    @Nullable
    private Location                       location;
    private CanLoadListener      canLoadListener;
    @Nullable
    private UrlBuilder                      urlBuilder;
    private FluteInterstitial.InterstitialAdListener adListener;
    private OnAllInterstatitialLoadedStatusListener allLoadedListener;
    private Activity                        activity;
    @Nullable
    private FSAdRequest             adRequest;
    private FSAdResponse            adResponse;

    /**
     * Created in the constructor, so its creation time is the starting point for the runtime that
     * either responseListener callback fills in before sending it.
     */
    private AdconfRequest         adconfRequest;
    /**
     * Created anew on each load() that passes the frequency and "nothing" checks; every
     * per-instance loaded or failed report reuses this one object, so its load time counts from
     * that requestLoad call.
     */
    private LoadNetworkRequest    loadNetworkRequest;
    private VideoRequest          videoRequest;
    /**
     * Pending close report for video ads: the shown callback starts a fresh one, the reward
     * callback marks it, and the dismiss callback decides whether it is sent.
     */
    private VideoCloseRequest     videoCloseRequest;
    /**
     * Ad instances indexed by waterfall position, where null means no instance holds the slot;
     * created once, together with adStates, in initSlots.
     */
    private FluteInterstitial[]       interstitials;
    /**
     * Per-slot state kept in step with interstitials: 0 is free, 1 is reserved by fillSlots
     * (loading or loaded) and -1 is failed. A failed slot stays blocked until load() turns it back
     * to 0; a dismissal returns its slot to 0 directly.
     */
    private int[]                       adStates;
    private Integer             cacheNum;
    private Integer             waterfallSize;
    /**
     * Number of slots to keep filled, the smaller of cacheNum and waterfallSize; for example, a
     * cache size of 2 with a 5-entry waterfall gives 2. It stays null until the config response
     * arrives, and requestLoad and reloadAds use that null as their not-configured check.
     */
    private Integer             loadTarget;
    private String              adType;
    /**
     * Name of the first waterfall entry; requestLoad treats the value "nothing" as an empty fill
     * and fails the load at once.
     */
    private String              firstNetworkName;
    private String              lastNetworkName;
    private String              lastPlacementId;


    /**
     * Receives the config response from the request queue; success configures the slot pool, while
     * failure only completes and sends the config report.
     */
    @NonNull
    private final FSAdRequest.Listener responseListener = new FSAdRequest.Listener()
    {
        @Override
        public void onSuccess(final FSAdResponse response)
        {
            if (response != null)
            {
                // Kept for the placement id lookups in fillSlots and for
                // getFluteInterstitialStauts.
                adResponse = response;
                LogUtil.logTagged("adsdk","ext unitid = " + unitId);
                // Runtime is measured from when adconfRequest was created in the constructor, so
                // it covers the whole config round trip.
                adconfRequest.setRt(RequestUtils.getInstance().countRuntime(adconfRequest.getCreateTime()) + "");
                adconfRequest.setEc("1");
                PushCenter.getInstance().sendMessageToCenter(activity,adconfRequest);

                cacheNum = response.getCacheNum();

                waterfallSize = response.getWaterfall2().size();

                if (waterfallSize > 0)
                {
                    firstNetworkName = response.getWaterfall2().get(0).getName();
                }

                // Slots beyond the cache size are not filled, and the cache cannot exceed the
                // waterfall: a waterfall of 3 with cacheNum 5 gives loadTarget 3.
                loadTarget = cacheNum < waterfallSize? cacheNum : waterfallSize;

                // Stores the server frequency settings under this unit id; show() and
                // requestLoad() read them back through needFrequencyShow.
                FrequencyUtils.getInstance().saveFrequency(activity, response.getFrequency(), unitId);

                adType = response.getAdType();

                // initSlots must run before fillSlots, which walks adStates and writes into
                // interstitials by index.
                initSlots(waterfallSize);
                fillSlots(activity,unitId);

                logSlots();

                if (response.getWaterfall2().size() > 0)
                {
                    lastNetworkName = response.getWaterfall2().get(response.getWaterfall2().size() - 1).getName();
                    lastPlacementId = response.getWaterfall2().get(response.getWaterfall2().size() - 1).getConfig2().get("placementId");
                }


                // Signals the caller that load() can now do real work, since loadTarget is now
                // set.
                if (canLoadListener != null)
                {
                    canLoadListener.canLoad();
                }
            }
        }

        @Override
        public void onErrorResponse(final VolleyError error)
        {
            Log.e("Flute", "Response is Failed,error:" + error.getMessage());

            adconfRequest.setRt(RequestUtils.getInstance().countRuntime(adconfRequest.getCreateTime()) +"");

            // Without an HTTP response there is no status code to map, so a fixed code is sent
            // instead.
            if (error.networkResponse != null)
            {
                adconfRequest.setEc(RequestUtils.getInstance().getNetWorkStatus(error.networkResponse.statusCode));
            }
            else
            {
                adconfRequest.setEc("7");
            }

            PushCenter.getInstance().sendMessageToCenter(activity,adconfRequest);
        }
    };

    /**
     * Sends the config-start report right away, then queues the config request; all slot setup
     * waits for responseListener. The storage check result is handed to UrlBuilder.
     */
    public FluteInterstitialExt(@NonNull final Activity activity,
                                        @NonNull final String unitId, CanLoadListener listener)
    {

        this.activity = activity;
        this.unitId = unitId;
        this.canLoadListener = listener;
        urlBuilder = new UrlBuilder(activity, hasStoragePermission(activity));

        // This start report is a separate object so that adconfRequest's own creation time can
        // time the request itself.
        AdconfRequest request = new AdconfRequest(activity, PushMessageUtils.PushStatus.EV_PRE_LOAD_ADCONF_START.getValue());
        request.setLuid(unitId);

        PushCenter.getInstance().sendMessageToCenter(activity,request);

        adconfRequest = new AdconfRequest(activity, PushMessageUtils.PushStatus.EV_PRE_LOAD_ADCONF.getValue());
        adconfRequest.setLuid(unitId);

        String url = buildUrl();

        FSAdRequest adRequest = new FSAdRequest(url, AdFormat.INTERSTITIAL, unitId, activity, responseListener);

        Networking.getRequestQueue(activity).add(adRequest);
        // Kept so destroy() can cancel the request while it is still pending.
        this.adRequest = adRequest;
    }

    /**
     * Allocates each slot array only while it is still null, so both keep the size of the first
     * waterfall seen; every state starts at 0 (free).
     */
    private void initSlots(int waterfallSize)
    {
        if (interstitials == null )
        {
            interstitials = new FluteInterstitial[waterfallSize];
        }

        if (adStates == null)
        {
            adStates = new int[waterfallSize];

            for (int i = 0; i < adStates.length; i++)
            {
                adStates[i] = 0;
            }
        }
    }

    /**
     * Walks the slots in waterfall order, giving a new instance to each free slot until the number
     * of held slots equals loadTarget. Example with loadTarget 2, states [1,-1,0,0] and one held
     * instance: index 0 is reserved and index 1 has failed, so both return -1 and their new
     * instances are dropped; index 2 is free, gets an instance and brings the count to 2, so index
     * 3 stays free. Instances are only created here; requestLoad or reloadAds starts their
     * loading.
     */
    private void fillSlots(@NonNull final Activity activity, @NonNull final String unitId)
    {
        int currentFilled = 0;

        // Counts the slots already holding an instance, so a refill only tops the pool up to
        // loadTarget.
        for ( FluteInterstitial interstitial : interstitials)
        {
            if (interstitial != null)
            {
                currentFilled++;
            }
        }

        for(int i = 0; i < adStates.length; i++)
        {
            // 如果需要重新填充数组
            if (currentFilled != loadTarget)
            {
                final FluteInterstitial fluteInterstitial = new FluteInterstitial(activity, unitId);
                fluteInterstitial.getMoPubInterstitialView().getAdViewController().setManagedByExt(true);

                // An instance is built for every slot visited while the target is unmet, even a
                // taken one; reserveSlot decides whether it is kept.
                final int position = reserveSlot(i);
                fluteInterstitial.setAdPosition(position);
                // The placement id comes from the waterfall entry at the same index, which is why
                // slot indexes must match waterfall positions.
                fluteInterstitial.setPlacementId(position >= 0 ? adResponse.getWaterfall2().get(position).getConfig2().get("placementId") : "");

                fluteInterstitial.setInterstitialAdListener(createInterstitialListener());

                // Only a successful reservation stores the instance and counts toward the target.
                if (position != -1)
                {
                    interstitials[position] = fluteInterstitial;
                    currentFilled += 1;
                }
            }
        }

    }

    /**
     * Clears the slot whose instance has the same ad position as the given one, and sets its state
     * to -1 after a failure or 0 after a dismissal. A null instance leaves everything unchanged.
     * Matching by position works because fillSlots sets each instance's position to its slot
     * index.
     */
    private void releaseSlot(final FluteInterstitial fluteInterstitial,int state)
    {
        if (fluteInterstitial != null)
        {
            for (int i = 0; i < interstitials.length ; i ++)
            {
                if (interstitials[i]!= null)
                {
                    if (interstitials[i].getAdPosition() == fluteInterstitial.getAdPosition())
                    {
                        interstitials[i] = null;
                        adStates[i] = state;
                    }
                }
            }
        }
    }
    /**
     * Returns true only when external storage is mounted and the write permission is granted.
     */
    private boolean hasStoragePermission(final Context context)
    {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && NetworkUtils.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
    /**
     * 按顺序填充能填充的坑位
     */
    private int reserveSlot(final int position) {
        // Only a free slot (0) can be taken; taking it marks it 1, so no later fill pass reuses
        // it.
        if (adStates[position] == 0) {
            adStates[position] = 1;
            return position;
        } else {
            return -1;
        }
    }

    // 打印各坑位状态
    private void logSlots() {
        for (int i = 0; i < adStates.length; i++)
        {
            LogUtil.log("--------max array i =" + i + " value = "  + adStates[i]);
        }
    }

    /**
     * Decides whether loading has settled. The ready count covers reserved slots whose instance is
     * in READY state, and the failed count covers slots at -1. It is finished when ready equals
     * loadTarget, or when every slot is either ready or failed, so a free slot or a reserved slot
     * still loading keeps it false. Example with 4 slots and loadTarget 2: one ready plus three
     * failed makes 4, so it is finished even though the target was missed.
     */
    private boolean isLoadFinished()
    {
        // 已经准备成功的个数
        int isReadyCount = 0;

        // 准备失败的个数
        int failedCount = 0;

        for (int i = 0; i < adStates.length; i++)
        {

            if (adStates[i] != 0)
            {
                if (adStates[i] == 1)
                {
                    // A state of 1 is only set by reserveSlot, right before the instance is stored
                    // at that index, so this entry holds an instance.
                    if (interstitials[i].mCurrentInterstitialState == FluteInterstitial.InterstitialState.READY)
                    {
                        isReadyCount += 1;
                    }
                }
                else  // 广告准备失败的个数
                {
                    failedCount += 1;
                }
            }

        }

        LogUtil.log("isReadyCount = " + isReadyCount + " failedCount = " + failedCount);

        if (isReadyCount == loadTarget)
        {
            return  true;
        }
        else
        {
            return (isReadyCount + failedCount) == adStates.length;
        }
    }

    /**
     * Unlike isLoadFinished, counts every reserved slot as ready without checking its instance. It
     * succeeds when that count equals loadTarget, or when all slots are reserved or failed and at
     * least one is reserved; for example, 3 slots all at -1 with loadTarget 3 give false.
     */
    private boolean isLoadSuccessful()
    {
        // 已经准备成功的个数
        int isReadyCount = 0;

        // 准备失败的个数
        int failedCount = 0;

        for (int i = 0; i < adStates.length; i++) {

            if (adStates[i] != 0) {
                if (adStates[i] == 1) {
                    isReadyCount += 1;
                } else  // 广告准备失败的个数
                {
                    failedCount += 1;
                }
            }
        }

        if (isReadyCount == loadTarget)
        {

            return true;
        }
        else
        {
            if ((isReadyCount + failedCount) == adStates.length && isReadyCount > 0)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
    }

    /**
     * Runs after each instance load or failure; it reports on every such callback that finds the
     * pool settled, with isLoadSuccessful as the result.
     */
    private void notifyLoadStatus()
    {
        // 所有广告加载完成以后返回所有广告加载状态
        if (isLoadFinished())
        {
            if (allLoadedListener != null)
            {
                allLoadedListener.onLoadStatus(isLoadSuccessful(),unitId);
            }
        }
    }

    /**
     * Builds a fresh listener for each instance made in fillSlots; each one forwards events to
     * adListener and updates the shared slot state and reports.
     */
    private FluteInterstitial.InterstitialAdListener createInterstitialListener()
    {
        return new FluteInterstitial.InterstitialAdListener()
        {
            @Override
            public void onInterstitialLoaded(final FluteInterstitial interstitial)
            {
                logSlots();
                // The per-network loaded report is only sent when an outside listener is set.
                if (adListener != null)
                {
                    adListener.onInterstitialLoaded(interstitial);

                    Log.d("Flute","Loaded");
                    // The report object is shared by all instances, so resetUUID is called and
                    // this instance's source is filled in before each send.
                    loadNetworkRequest.resetUUID();
                    loadNetworkRequest.setLuid(unitId);
                    loadNetworkRequest.setAs(RequestUtils.getInstance().getCustomAs(interstitial.getMoPubInterstitialView().getAdViewController().getCustomAdSource()));
                    loadNetworkRequest.setAsu(interstitial.getMoPubInterstitialView().getAdViewController().getAdSourceUnitId());
                    loadNetworkRequest.setLt(RequestUtils.getInstance().countRuntime(loadNetworkRequest.getCreateTime()) + "");
                    loadNetworkRequest.setEc("1");

                    loadNetworkRequest.setFill("2");

                    PushCenter.getInstance().sendMessageToCenter(activity,loadNetworkRequest);
                }

                notifyLoadStatus();
            }

            @Override
            public void onInterstitialFailed(final FluteInterstitial interstitial, final FluteErrorCode errorCode)
            {
                if (adListener != null)
                {
                    adListener.onInterstitialFailed(interstitial, errorCode);
                }

                // Releasing with -1 before reloadAds lets fillSlots move on: the failed slot no
                // longer counts as filled, and because it is not free it is skipped, so the next
                // free slot in waterfall order is tried.
                releaseSlot(interstitial, -1);

                logSlots();

                loadNetworkRequest.resetUUID();
                loadNetworkRequest.setLuid(unitId);
                loadNetworkRequest.setAs(RequestUtils.getInstance().getCustomAs(interstitial.getMoPubInterstitialView().getAdViewController().getCustomAdSource()));
                loadNetworkRequest.setAsu(interstitial.getMoPubInterstitialView().getAdViewController().getAdSourceUnitId());
                loadNetworkRequest.setLt(RequestUtils.getInstance().countRuntime(loadNetworkRequest.getCreateTime()) + "");
                loadNetworkRequest.setFill("1");

                // Every error other than a network timeout reports the same code as UNSPECIFIED.
                if (errorCode.equals(FluteErrorCode.UNSPECIFIED))
                {
                    loadNetworkRequest.setEc("2");
                }
                else if (errorCode.equals(FluteErrorCode.NETWORK_TIMEOUT))
                {
                    loadNetworkRequest.setEc("3");
                }
                else
                {
                    loadNetworkRequest.setEc("2");
                }
                PushCenter.getInstance().sendMessageToCenter(activity, loadNetworkRequest);

                //自动填充完整个数之后，那么一个失败了，要重新准备
                reloadAds();

                // Runs after the refill, so a newly reserved slot that is still loading keeps
                // isLoadFinished false.
                notifyLoadStatus();
            }

            @Override
            public void onInterstitialShown(final FluteInterstitial interstitial)
            {
                if (adListener != null)
                {
                    adListener.onInterstitialShown(interstitial);
                }

                // For video ads, the start report is sent and a new close report is prepared, so
                // the later reward and dismiss callbacks fill in the one tied to this showing.
                if (adType.equals("interstitial-video"))
                {
                    videoRequest = new VideoRequest(activity,PushMessageUtils.PushStatus.EV_AD_VIDEO_START.getValue());
                    videoRequest.setLuid(unitId);
                    PushCenter.getInstance().sendMessageToCenter(activity,videoRequest);

                    videoCloseRequest = new VideoCloseRequest(activity,PushMessageUtils.PushStatus.EV_AD_VIDEO_CLOSE.getValue());
                    videoCloseRequest.setLuid(unitId);
                }

            }

            @Override
            public void onInterstitialClicked(final FluteInterstitial interstitial)
            {
                if (adListener != null)
                {
                    adListener.onInterstitialClicked(interstitial);
                }
            }

            @Override
            public void onInterstitialDismissed(FluteInterstitial interstitial)
            {
                // The dismissal frees the slot (0), so the next load() can put a new instance
                // there.
                releaseSlot(interstitial, 0);

                logSlots();

                if (adListener != null)
                {
                    adListener.onInterstitialDismissed(interstitial);
                }

                if (adType.equals("interstitial-video"))
                {
                    // With no close report here, a fallback one is built with the same marker
                    // value, timings and progress that the reward callback sets, so it still gets
                    // sent below.
                    if (videoCloseRequest == null)
                    {
                        videoCloseRequest = new VideoCloseRequest(activity,
                                PushMessageUtils.PushStatus.EV_AD_VIDEO_CLOSE.getValue());
                        videoCloseRequest.setLuid(unitId);
                        videoCloseRequest.setIc("2");

                        long rt = RequestUtils.getInstance().countRuntime(videoCloseRequest.getCreateTime());
                        videoCloseRequest.setTt(rt + "");
                        videoCloseRequest.setPt(rt + "");
                        videoCloseRequest.setPr("1.0");
                    }

                    // After a reward, or after the fallback above, the value is "2" and becomes
                    // "1" before sending; after a showing with no reward it is whatever the fresh
                    // report holds, and only a non-null value is sent.
                    if (null != videoCloseRequest.getIc() && videoCloseRequest.getIc().equals("2"))
                    {
                        videoCloseRequest.setIc("1");
                    }

                    videoCloseRequest.setAs(RequestUtils.getInstance().getCustomAs(interstitial.getMoPubInterstitialView().getAdViewController().getCustomAdSource()));
                    videoCloseRequest.setAsu(interstitial.getMoPubInterstitialView().getAdViewController().getAdSourceUnitId());

                    if (null != videoCloseRequest.getIc())
                    {
                        PushCenter.getInstance().sendMessageToCenter(activity,videoCloseRequest);
                    }
                }
            }

            @Override
            public void onInterstitialRewarded(FluteInterstitial interstitial, String reward_name, int reward_number)
            {
                // Rewards are forwarded only for video ads; for other ad types the callback is
                // dropped.
                if (adType.equals("interstitial-video"))
                {
                    if (adListener != null)
                    {
                        adListener.onInterstitialRewarded(interstitial, reward_name, reward_number);
                    }

                    if (videoCloseRequest == null)
                    {
                        videoCloseRequest = new VideoCloseRequest(activity,
                                PushMessageUtils.PushStatus.EV_AD_VIDEO_CLOSE.getValue());
                        videoCloseRequest.setLuid(unitId);
                    }
                    // Marks the pending close report and records the time since that report was
                    // created (at showing, or just above) in both time fields, with progress fixed
                    // at 1.0.
                    videoCloseRequest.setIc("2");

                    long rt = RequestUtils.getInstance().countRuntime(videoCloseRequest.getCreateTime());
                    videoCloseRequest.setTt(rt + "");
                    videoCloseRequest.setPt(rt + "");
                    videoCloseRequest.setPr("1.0");
                }
            }

        };
    }

    /**
     * Refills after a failure: tops the slots back up and starts loading every held instance that
     * is not ready yet. It does nothing until the config response has set loadTarget.
     */
    private void reloadAds()
    {
        if (loadTarget != null)
        {
            fillSlots(activity, unitId);

            for(FluteInterstitial fluteInterstitial: interstitials)
            {
                if (fluteInterstitial != null )
                {
                    if (!fluteInterstitial.isReady())
                    {
                        fluteInterstitial.load();
                    }
                }
            }
        }
    }

    /**
     * Ends in one of five outcomes, each sent with its own report code: no config yet, enough
     * instances already ready, first network "nothing", frequency limit reached, or a real load.
     * fillSlots runs first, so a slot freed by a dismissal gets a new instance before readiness is
     * counted.
     */
    private void requestLoad()
    {
        if (loadTarget != null)
        {
            fillSlots(activity, unitId);

            int readyCount = 0;
            for (FluteInterstitial fluteInterstitial : interstitials)
            {
                if (fluteInterstitial != null && fluteInterstitial.isReady())
                {
                    readyCount += 1;
                }
            }

            LoadRequest loadRequest = new LoadRequest(activity,PushMessageUtils.PushStatus.EV_LOAD_AD.getValue());
            loadRequest.setLuid(unitId);

            // 广告已经准备好
            if (readyCount == loadTarget)
            {
                if (adListener != null)
                {
                    // The listener receives a new FluteInterstitial that is not loaded, rather
                    // than one of the ready slot instances.
                    final FluteInterstitial interstitial = new FluteInterstitial(activity, unitId);
                    adListener.onInterstitialLoaded(interstitial);
                }

                loadRequest.setEc("8");

                PushCenter.getInstance().sendMessageToCenter(activity,loadRequest);

            }
            else
            {
                // 频次控制判断
                if (FrequencyUtils.getInstance().needFrequencyShow(activity,unitId))
                {
                    // A first waterfall entry named "nothing" ends the load with
                    // FluteErrorCode.NOTHING before any instance starts loading.
                    if (firstNetworkName.equals("nothing"))
                    {
                        loadRequest.setEc("9");
                        PushCenter.getInstance().sendMessageToCenter(activity,loadRequest);
                        if (adListener != null)
                        {
                            adListener.onInterstitialFailed(new FluteInterstitial(activity, unitId), FluteErrorCode.NOTHING);
                        }
                        return;
                    }

                    loadRequest.setEc("1");

                    PushCenter.getInstance().sendMessageToCenter(activity,loadRequest);

                    // Only instances not yet ready are told to load, so a partly ready pool does
                    // not reload its ready slots.
                    for(FluteInterstitial fluteInterstitial: interstitials)
                    {
                        if (fluteInterstitial != null)
                        {
                            if (!fluteInterstitial.isReady())
                            {
                                fluteInterstitial.load();
                            }
                        }
                    }

                    VideoRequest request = new VideoRequest(activity, PushMessageUtils.PushStatus.EV_LOAD_NETWORK_AD_START.getValue());
                    request.setLuid(unitId);

                    PushCenter.getInstance().sendMessageToCenter(activity,request);

                    // Created after the loads start; its creation time is the base for the load
                    // time in each instance's loaded or failed report.
                    loadNetworkRequest = new LoadNetworkRequest(activity, PushMessageUtils.PushStatus.EV_LOAD_NETWORK_AD.getValue());
                }
                else
                {
                    loadRequest.setEc("4");

                    PushCenter.getInstance().sendMessageToCenter(activity,loadRequest);
                }
            }
        }
        else
        {
            // With no config yet (loadTarget null), only a report is sent.
            LoadRequest loadRequest = new LoadRequest(activity,PushMessageUtils.PushStatus.EV_LOAD_AD.getValue());
            loadRequest.setLuid(unitId);
            loadRequest.setEc("11");
            PushCenter.getInstance().sendMessageToCenter(activity,loadRequest);
        }
    }

    @Nullable
    /* package */ String buildUrl()
    {
        // Returns null only when there is no UrlBuilder; otherwise the unit id, keywords and
        // location are added to the URL for the given host.
        if (urlBuilder == null) {
            return null;
        }

        return urlBuilder.withAdUnitId(unitId)
                .withKeywords(keywords)
                .withLocation(location)
                .generateUrlString("api.adsdk.example");
    }

    /**
     * Cancels a config request that is still pending, so that no slots are made after this, and
     * destroys each loaded instance. The slot arrays and states are left as they are.
     */
    public void destroy()
    {
        if (adRequest != null)
        {
            adRequest.cancel();
        }
        if (interstitials != null)
        {
            for (int i = 0; i < interstitials.length; i++)
            {
                if (interstitials[i] != null)
                {
                    interstitials[i].destroy();
                }
            }
        }
    }

    /**
     * Builds one line per waterfall entry in index order, such as "Y -- customName: <name> -
     * placementId: <id>", ending in a newline, when the slot at that index holds a ready instance,
     * and the same with N otherwise. It reads adResponse and interstitials directly, so it needs
     * the config response first.
     */
    public String getFluteInterstitialStauts()
    {
        String fluteStatus = "";

        for (int i = 0; i < adResponse.getWaterfall2().size(); i++)
        {
            String placementId = adResponse.getWaterfall2().get(i).getConfig2().get("placementId");
            String customName = adResponse.getWaterfall2().get(i).getName();
            if (interstitials[i] != null && interstitials[i].getMoPubInterstitialView() != null
                    && interstitials[i].getMoPubInterstitialView().getAdViewController() != null)
            {
                fluteStatus = fluteStatus + (interstitials[i].isReady() ? "Y" : "N") + " -- customName: " + customName + " - placementId: " + placementId + "\n";
            }
            else
            {
                fluteStatus = fluteStatus + "N -- customName: " + customName + " - placementId: " + placementId + "\n";
            }
        }
        return fluteStatus;
    }


    /**
     * Returns true if any held instance is ready, and reports the first one found in index order
     * together with its source. Before the config arrives, interstitials is null; the resulting
     * exception is caught, so it returns false and reports not ready.
     */
    public boolean isReady()
    {
        boolean isReady = false;

        ReadyRequest readyRequest = new ReadyRequest(activity, PushMessageUtils.PushStatus.EV_IS_READY.getValue());
        readyRequest.setLuid(unitId);

        try
        {
            for (int i = 0; i < interstitials.length; i++)
            {
                if (interstitials[i] != null)
                {
                    if (interstitials[i].isReady())
                    {
                        readyRequest.setIar("2");
                        readyRequest.setAs(RequestUtils.getInstance().getCustomAs(interstitials[i].getMoPubInterstitialView().getAdViewController().getCustomAdSource()));
                        readyRequest.setAsu(interstitials[i].getMoPubInterstitialView().getAdViewController().getAdSourceUnitId());
                        isReady = true;
                        break;
                    }
                }
            }
        }
        catch (Exception e)
        {

            e.printStackTrace();
        }

        if (!isReady)
        {
            readyRequest.setIar("1");
        }

        PushCenter.getInstance().sendMessageToCenter(activity,readyRequest);
        return isReady;
    }

    /**
     * Resets failed slots to free so they can be retried, sends the load-start report, then leaves
     * the real work to requestLoad. The null check on interstitials also covers adStates, because
     * initSlots creates both.
     */
    public void load()
    {

        if (interstitials != null)
        {
            // 将失败的坑位重置为空闲
            for (int i = 0; i < adStates.length ; i ++)
            {
                if (adStates[i] == -1)
                {
                    adStates[i] = 0;
                }
            }
        }

        VideoRequest request = new VideoRequest(activity,PushMessageUtils.PushStatus.EV_LOAD_AD_START.getValue());
        request.setLuid(unitId);
        PushCenter.getInstance().sendMessageToCenter(activity,request);

        requestLoad();
    }

    /**
     * Passes the activity pause to each held instance; an exception from one instance stops the
     * loop for the rest and is only printed.
     */
    public void onPause()
    {
        if (interstitials != null)
        {
            try
            {
                for(int i = 0; i < interstitials.length; i++)
                {
                    if (interstitials[i] != null)
                    {
                        interstitials[i].onPause();
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes the activity resume to each held instance; as in onPause, one exception ends the loop
     * and is only printed.
     */
    public void onResume()
    {
        if (interstitials != null)
        {
            try
            {
                for(int i = 0; i < interstitials.length; i++)
                {
                    if (interstitials[i] != null)
                    {
                        interstitials[i].onResume();
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    public void setInterstitialAdListener(@Nullable final FluteInterstitial.InterstitialAdListener listener)
    {
        adListener = listener;
    }

    /**
     * This listener is called once loading settles, with the success result and the unit id; see
     * notifyLoadStatus.
     */
    public void setOnAllInterstatitialLoadedStatusListener(final OnAllInterstatitialLoadedStatusListener allLoadedStatusListener)
    {
        allLoadedListener = allLoadedStatusListener;
    }

    /**
     * Shows the first ready instance in index order and adds one to the stored show count; its
     * slot is freed later, on dismissal. When the frequency check says no, a limit report is sent
     * and canShow is set so the no-ad report is skipped. When no instance is ready, or the loop
     * throws because the config has not arrived, the no-ad report goes out instead.
     */
    public void show()
    {
        ShowStartRequest request = new ShowStartRequest(activity, PushMessageUtils.PushStatus.EV_SHOW_AD_START.getValue());
        request.setLuid(unitId);

        PushCenter.getInstance().sendMessageToCenter(activity,request);

        boolean canShow = false;

        if (FrequencyUtils.getInstance().needFrequencyShow(activity,unitId))
        {
            try
            {
                for (int i = 0; i< interstitials.length ;i++)
                {
                    if (interstitials[i] != null)
                    {
                        if (interstitials[i].isReady())
                        {
                            interstitials[i].show();
                            // The count is read and written back through FrequencyUtils under this
                            // unit id, so each successful show adds exactly one.
                            int frequencyShowCount = FrequencyUtils.getInstance().getFrequencyShowCount(activity, unitId);

                            FrequencyUtils.getInstance().saveFrequencyShowCount(activity,frequencyShowCount + 1,unitId);
                            canShow = true;
                            break;
                        }
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();

            }
        }
        else
        {
            ShowRequest showRequest = new ShowRequest(activity, PushMessageUtils.PushStatus.EV_SHOW_AD.getValue());
            showRequest.setEc("4");
            showRequest.setLuid(unitId);
            PushCenter.getInstance().sendMessageToCenter(activity,showRequest);
            canShow = true;
        }

        if (!canShow)
        {
            ShowRequest showRequest = new ShowRequest(activity, PushMessageUtils.PushStatus.EV_SHOW_AD.getValue());
            showRequest.setEc("5");
            showRequest.setLuid(unitId);

            PushCenter.getInstance().sendMessageToCenter(activity,showRequest);
        }
    }





}
