/*
 * Edits a camera's privacy masks: it plays the camera's stream in one image view and lets the user
 * drag up to three rectangles on an overlay view placed in front of it. setUIValue receives a
 * loaded config and fills the camera picker, the enable box and the masks. getUIValue packs the
 * same fields back, each mask as an ID_BlindArea_n item converted against the overlay's size with
 * AreaPosRateCounter. Apply is refused while enabled masks cover more than 8% of the video view,
 * and picking another camera restarts the stream.
 */
package pribetra.nvms.deviceconfig;

import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import pribetra.nvms.baseuikit.PribetraBaseButton;
import pribetra.nvms.baseuikit.PribetraBaseCheckBox;
import pribetra.nvms.baseuikit.PribetraBaseSpinnerEx;
import pribetra.nvms.baseuikit.PribetraBaseTextView;
import pribetra.nvms.baseuikit.PribetraBottomToolBarButton;
import pribetra.nvms.common.CommonUIControl;
import pribetra.nvms.livevideo.AndroidAVPlayManager;
import pribetra.nvms.livevideo.AreaParam;
import pribetra.nvms.livevideo.AreaPosRateCounter;
import pribetra.nvms.livevideo.LiveVideoImageView;
import pribetra.nvms.mpldcp.ConfigItem;
import pribetra.nvms.mpldcp.MPLDCPDeviceConfig;
import pribetra.nvms.system.R;

public class BlindCoverActivity extends PribetraDeviceConfigActivity implements
        PribetraBaseSpinnerEx.OnChoosedItem {

    /**
     * Created in initHandler on the UI thread. It receives the stream manager's messages
     * (registered in startMediaPlayer) and the show-rect timer's message, so their work runs on
     * that thread.
     */
    private Handler m_blindCoverHandler;

    private static final String TAG = "BlindCoverActivity";

    private PribetraBaseTextView m_tvCameraIDTitle = null;
    private PribetraBaseSpinnerEx m_spinCameraID = null;
    private LiveVideoImageView m_videoImageView = null;
    private LiveVideoImageView m_drawRectImageView = null;
    private PribetraBaseButton    m_resetButton = null;
    private PribetraBaseCheckBox m_enableButton = null;
    private Timer m_showRectTimer;
    /**
     * True until the first setUIValue, which is the only call that starts the stream without
     * stopping it first and schedules the mask redraw.
     */
    private boolean m_firstTime = true;
    private BlindCoverControler m_blindCoverControler = new BlindCoverControler();
    private AndroidAVPlayManager m_androidAVPlayManager = new AndroidAVPlayManager();
    /**
     * Set when another camera is picked, which restarts the stream right away; the next setUIValue
     * clears it and skips its own restart once.
     */
    private boolean m_bOperateTypeSwitch = false;
    // the last reply, whose masks the show-rect timer draws once the overlay is sized
    private MPLDCPDeviceConfig m_objShownConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate runs, so the views already exist when the base
        // onCreate executes.
        setContentView(R.layout.blindcover);
        super.onCreate(savedInstanceState);

        setTitle(R.string.TK_PrivacyMasking);
        initHandler();
        findViewsByID();
        initObjPribetraDeviceInfo();
        setViewsListener();
        initBlindCoverControler();
        initExStyle();

        manualRefresh();
    }

    /******************************** Handler ******************************/
    private void initHandler() {
        m_blindCoverHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                case 120: {
                    // Code 120 comes from the stream manager; playback is stopped and an error
                    // toast shown, and nothing here retries.
                    Log.e(TAG, "restart failed!!");
                    mediaPlayerErrorHandler();
                }
                    break;
                // Posted by the show-rect timer: the device's masks are drawn on the sized overlay.
                case 234: {
                    Log.i(TAG, "drawAllRect");
                    showOriginalRect(m_objShownConfig);
                }
                    break;
                default:
                    break;
                }
            }
        };
    }

    private void mediaPlayerErrorHandler() {
        stopMediaPlayer();
        CommonUIControl.ShowInfoByToast(BlindCoverActivity.this, R.string.TK_PlayError, 1000);
    }

    private void findViewsByID() {
        m_tvCameraIDTitle = (PribetraBaseTextView) findViewById(R.id.blindcover_tv_CameraIDTitle);
        m_spinCameraID = (PribetraBaseSpinnerEx) findViewById(R.id.blindcover_spin_CameraID);
        m_videoImageView = (LiveVideoImageView) findViewById(R.id.blindcover_imageview_video_area);
        m_drawRectImageView = (LiveVideoImageView) findViewById(R.id.blindcover_imageview_drawRect_area);
        m_resetButton = (PribetraBaseButton) findViewById(R.id.blindcover_button_reset); 
        m_enableButton = (PribetraBaseCheckBox) findViewById(R.id.blindcover_button_enable); 
    }

    private void initObjPribetraDeviceInfo() {
        m_objPribetraDeviceInfo = m_objInViewApplication.getPribetraDeviceInfo();
    }

    private void initBlindCoverControler() {
        m_blindCoverControler.registerImageView(m_drawRectImageView);
        // Caps the drawing at three rects: the controller ignores further drags once its list
        // holds three.
        m_blindCoverControler
                .setDrawRectCapability(3);
    }

    private void initExStyle() {
        // Puts the overlay above the video view so it is drawn over the video and gets touches
        // first.
        m_drawRectImageView.bringToFront();
    }

    @Override
    protected MPLDCPDeviceConfig getUIValue() {
        MPLDCPDeviceConfig objMPLDCPDeviceConfig = new MPLDCPDeviceConfig();
        objMPLDCPDeviceConfig.setDevcieConfigID("DeviceConfig_PrivacyMasking");
        objMPLDCPDeviceConfig.setDeviceinfo(m_objPribetraDeviceInfo);
        objMPLDCPDeviceConfig.addConfigItem("ID_CameraId",
                m_spinCameraID.getText().toString());
        objMPLDCPDeviceConfig.addConfigItem("ID_EnableFlag", m_enableButton.isChecked());
        ArrayList<RectF> arrayList = m_blindCoverControler.getCurRectList();
        addRectListToMPLDCPDeviceConfig(arrayList, objMPLDCPDeviceConfig);
        return objMPLDCPDeviceConfig;
    }

    private void addRectListToMPLDCPDeviceConfig(
            ArrayList<RectF> p_arrayList,
            MPLDCPDeviceConfig p_objMPLDCPDeviceConfig) {
        // Area IDs are numbered from 1 in list order, matching showOriginalRect, which reads them
        // back until the first missing number.
        for (int i = 0; i < p_arrayList.size(); i++) {
            String areaID = getAreaId(i + 1);
            RectF rectF = p_arrayList.get(i);
            ConfigItem configItem = new ConfigItem();
            configItem.setId(areaID);
            changeRectF2ConfigItem(rectF, configItem);
            p_objMPLDCPDeviceConfig.addConfigItem(configItem);
        }
    }

    /**
     * Values go in the order top X, top Y, width, height; showOriginalRect reads the same order
     * and parses each with Integer.parseInt.
     */
    private void changeRectF2ConfigItem(RectF p_rectF, ConfigItem p_configItem) {
        AreaParam areaParam = getRectAreaPosRate(p_rectF);
        ArrayList<String> valueList = new ArrayList<String>();
        valueList.add(String.valueOf(areaParam.getTopX()));
        valueList.add(String.valueOf(areaParam.getTopY()));
        valueList.add(String.valueOf(areaParam.getWidth()));
        valueList.add(String.valueOf(areaParam.getHeight()));

        p_configItem.setValueList(valueList);
    }

    private AreaParam getRectAreaPosRate(RectF p_rectF) {
        RectF rectF = getImageViewRect();
        return AreaPosRateCounter.getRectAreaPosRate(p_rectF, rectF);
    }

    private String getAreaId(int p_nID) {
        return "ID_BlindArea_" + p_nID;
    }

    /**
     * The overlay's own size is the reference for both directions, so conversions only make sense
     * once it has been laid out; before that both sides are 0.
     */
    private RectF getImageViewRect() {
        return new RectF(0, 0, m_drawRectImageView.getWidth(),
                m_drawRectImageView.getHeight());
    }

    /**
     * On the first load this starts the stream, sizes the overlay and schedules the timer. Later
     * loads restart the stream unless a camera switch already did. In every case the device's
     * masks replace the drawn rects.
     */
    @Override
    protected void setUIValue(MPLDCPDeviceConfig p_MPLDCPDeviceConfig) {
        setspinCameraIDValue(p_MPLDCPDeviceConfig);
        // The first load starts the stream, sizes the overlay to the shown frame and schedules the
        // timer that redraws the masks about 100 ms later.
        if (m_firstTime) {
            m_firstTime = false;
            startMediaPlayer();
            reSizeDrawRectImageView();
            runShowRectTimer();
        } else {
            if (m_bOperateTypeSwitch) {
                m_bOperateTypeSwitch = false;
            } else {
                stopMediaPlayer();
                startMediaPlayer();
            }
        }
        setEnableButtonValue(p_MPLDCPDeviceConfig); 
        m_objShownConfig = p_MPLDCPDeviceConfig;
        showOriginalRect(p_MPLDCPDeviceConfig);
    }

    @Override
    protected void doExCommitSuccessWorks() {
        m_blindCoverControler.clean();
    }

    private void setspinCameraIDValue(
            MPLDCPDeviceConfig p_MPLDCPDeviceConfig) {
        p_MPLDCPDeviceConfig.setSpinnerValue("ID_CameraId", m_spinCameraID);
        // With only one camera the picker and its title are hidden; the spinner still holds that
        // value for startMediaPlayer and getUIValue.
        if (m_spinCameraID.getValueList().length == 1) {
            m_tvCameraIDTitle.setVisibility(View.GONE);
            m_spinCameraID.setVisibility(View.GONE);
        }
    }

    /**
     * Fixes the overlay's minimum and maximum size to the size of the frame the video view is
     * showing, cut down to whole pixels. The change applies on the next layout, so the width
     * logged below can still be the old one.
     */
    private void reSizeDrawRectImageView() {
        RectF rectF = m_videoImageView.getCurShowingBitmapRect();
        Log.i(TAG, "rectF getWidth=" + rectF.width() + " getHeight="
                + rectF.height());
        m_drawRectImageView.setMinimumWidth((int) rectF.width());
        m_drawRectImageView.setMinimumHeight((int) rectF.height());
        m_drawRectImageView.setMaxWidth((int) rectF.width());
        m_drawRectImageView.setMaxHeight((int) rectF.height());

        Log.i(TAG, "m_drawRectImageView getWidth="
                + m_drawRectImageView.getWidth() + " getHeight="
                + m_drawRectImageView.getHeight());
    }
    
    private void setEnableButtonValue(MPLDCPDeviceConfig p_MPLDCPDeviceConfig) {
        // Any value other than "true", ignoring case, and including null, leaves the box
        // unchecked.
        boolean enableFlag = Boolean.parseBoolean(p_MPLDCPDeviceConfig.getConfigItemValue("ID_EnableFlag"));
        m_enableButton.setChecked(enableFlag); 
    }

    /**
     * Reads ID_BlindArea_1, _2 and so on until the first ID that is absent, so a gap ends the
     * list: with areas 1 and 3 only area 1 is shown. Items without exactly four values are
     * skipped, but counting goes on. Each kept item becomes a rect scaled to the overlay's current
     * size. The result replaces the controller's rects and its in-progress rect.
     */
    private void showOriginalRect(MPLDCPDeviceConfig p_MPLDCPDeviceConfig) {
        ArrayList<RectF> arrayList = new ArrayList<RectF>();
        int i = 0;
        while (true) {
            String areaID = getAreaId(i + 1);
            if (!p_MPLDCPDeviceConfig.isExist(areaID)) {
                break;
            }
            ConfigItem configItem = p_MPLDCPDeviceConfig
                    .findConfigItem(areaID);
            @SuppressWarnings("unchecked")
            ArrayList<String> valueList = (ArrayList<String>) configItem
                    .getValueList();
            if (valueList.size() == 4) {
                int nTopX = Integer.parseInt(valueList.get(0));
                int nTopY = Integer.parseInt(valueList.get(1));
                int nWidth = Integer.parseInt(valueList.get(2));
                int nHeight = Integer.parseInt(valueList.get(3));
                AreaParam objAreaParam = new AreaParam();
                objAreaParam.setTopX(nTopX);
                objAreaParam.setTopY(nTopY);
                objAreaParam.setWidth(nWidth);
                objAreaParam.setHeight(nHeight);
                RectF imageRectF = getImageViewRect();
                RectF rectF = AreaPosRateCounter.getRectByAreaParam(imageRectF,
                        objAreaParam);
                arrayList.add(rectF);
            }
            i++;
        }
        // clean empties the old list object and the in-progress rect before the new list is
        // installed. The list is stored, not copied, so a later clean or reset empties it too.
        m_blindCoverControler.clean();
        m_blindCoverControler.setCurRectList(arrayList);
        m_blindCoverControler.drawAllRect();
    }

    private void setViewsListener() {
        m_spinCameraID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This activity is given as the picker's OnChoosedItem callback for the
                // ID_CameraId item.
                m_spinCameraID.clickActionWork("ID_CameraId", true,
                        BlindCoverActivity.this);
            }
        });
        
        m_resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset only clears the rects on screen and in the controller; nothing is sent
                // here.
                m_blindCoverControler.clean();
            }
        });
    }

    /*************************** stream ************************************/
    private int startMediaPlayer() {
        // An empty picker means camera 1; otherwise the text must be a whole number or parseInt
        // throws.
        if (m_spinCameraID.getText().toString().equals("")) {
            m_objPribetraDeviceInfo.setCameraID(1);
        } else {
            m_objPribetraDeviceInfo.setCameraID(Integer.parseInt(m_spinCameraID
                    .getText().toString()));
        }
        m_objPribetraDeviceInfo.setStreamID(2);
        m_androidAVPlayManager.setPribetraDeviceInfo(m_objPribetraDeviceInfo);
        m_androidAVPlayManager.registerHandler(m_blindCoverHandler);
        m_androidAVPlayManager.registerImageView(m_videoImageView);
        // The status from startVideo is returned, but every caller here ignores it.
        return m_androidAVPlayManager.startVideo();
    }

    private void stopMediaPlayer() {
        m_androidAVPlayManager.stopVideo();
        Log.i(TAG, "stopMediaPlayer End");
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy");
        super.onDestroy();
        stopMediaPlayer();
    }

    /**
     * The TimerTask runs on the timer's own thread, so it only hands 234 to the handler, and the
     * redraw then runs on the UI thread. The first run comes after 100 ms and cancels the timer,
     * so the 1000 ms period is never used.
     */
    private void runShowRectTimer() {
        m_showRectTimer = new Timer();
        m_showRectTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // fires once, then stops the timer
                m_showRectTimer.cancel();
                sendHandlerMessage(m_blindCoverHandler,
                        234);
            }
        }, 100, 1000);
    }

    @Override
    public void
            choosedPribetraBaseSpinnerExItemActionWork() {
        // The flag is set before the restart so that a setUIValue arriving after this switch does
        // not restart the stream a second time.
        m_bOperateTypeSwitch = true;
        stopMediaPlayer();
        startMediaPlayer();
    }
    
    @Override
    protected void onBottomToolBarButtonClicked(PribetraBottomToolBarButton p_objPribetraBottomToolBarButton) {
        // For the button tagged MENU_ITEM_APPLY, when masking is enabled, the summed mask area is checked first.
        // Over the limit, a dialog is shown and the base handler is never reached. Example: a
        // 640x360 video gives a limit of 18432 px, so one 160x120 mask (19200 px) is rejected.
        switch (Integer.parseInt(p_objPribetraBottomToolBarButton.getTag().toString())) {
            case MENU_ITEM_APPLY:
                if (m_enableButton.isChecked()) {
                    ArrayList<RectF> arrayList = m_blindCoverControler.getCurRectList();
                    Float area = 0.0f;
                    for (int i = 0; i < arrayList.size(); i++) {
                        RectF rectf = arrayList.get(i);
                        area += rectf.width() * rectf.height();
                    }
                    // The limit uses the video view's size, while the rects are measured in
                    // overlay pixels; with masking off no check is made.
                    Float videoarea = (float)(m_videoImageView.getWidth() * m_videoImageView.getHeight());
                    // masked area may cover at most 8% of the video
                    if (area > videoarea * 0.08) {
                        CommonUIControl.showMessageDialog(BlindCoverActivity.this, R.string.TK_TipTitle, false, R.string.TK_Warning, R.string.TK_Sure);
                        return;
                    }
                }
                break;
            default:
                break;
        }        
        // Other buttons, and Apply when the check passes or masking is off, go to the base
        // handler.
        super.onBottomToolBarButtonClicked(p_objPribetraBottomToolBarButton);   
    }
}
