/*
 * Holds the values of one ad request as public fields. Each serialized field carries a @ParamKey
 * naming the key it is stored under. The constructor gives several strings and flags their
 * starting values and creates the final collections and nested info objects, so those are never
 * null on a new instance. Fields it does not touch start at Java defaults: null for references and
 * boxed types, zero or false for primitives. The private tsi and s2sRr change only through setTsi
 * and enableS2sRr.
 */
package app.core;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AdRequestParams {
    @ParamKey("rafmt")
    public String rafmt;
    /**
     * Boxed, so it can stay null as distinct from false; the same holds for every Boolean,
     * Integer, Long and Double field below, and gives them a third state that the primitive fields
     * lack.
     */
    @ParamKey("inline_adaptive_slot")
    public Boolean inlineAdaptiveSlot;
    @ParamKey("format")
    public String format;
    @ParamKey("fluid")
    public String fluid;
    @ParamKey("sz")
    public String sz;
    /**
     * From here on field names often differ from their keys, as uSd is stored under "u_sd".
     * Renaming a field leaves its key alone, while editing the annotation string changes what is
     * written.
     */
    @ParamKey("u_sd")
    public float uSd;
    @ParamKey("sw")
    public int sw;
    @ParamKey("sh")
    public int sh;
    @ParamKey("u_w")
    public int uW;
    @ParamKey("u_h")
    public int uH;
    @ParamKey("u_so")
    public String uSo;
    @ParamKey("slotname")
    public String slotname;
    @ParamKey("rbv")
    public Boolean rbv;
    @ParamKey("rbi")
    public Boolean rbi;
    /**
     * Final and created empty by the constructor, so callers can only add sizes to this list,
     * never swap in another list or null.
     */
    @ParamKey("valid_ad_sizes")
    public final ArrayList<AdSizeInfo> validAdSizes;
    @ParamKey("is_greater_than_max_allowed_banner_size")
    public boolean isGreaterThanMaxAllowedBannerSize;
    @ParamKey("start_signals_timestamp")
    public long startSignalsTimestamp;
    @ParamKey("kw")
    public ArrayList<String> kw;
    @ParamKey("sam_l")
    public Integer samL;
    @ParamKey("sam_t")
    public Integer samT;
    @ParamKey("sam_r")
    public Integer samR;
    @ParamKey("sam_b")
    public Integer samB;
    @ParamKey("rc_tl")
    public Integer rcTl;
    @ParamKey("rc_tr")
    public Integer rcTr;
    @ParamKey("rc_bl")
    public Integer rcBl;
    @ParamKey("rc_br")
    public Integer rcBr;
    /**
     * A primitive int, so it always has a value: 0 unless something sets it. It can never be
     * absent the way the boxed fields can.
     */
    @ParamKey("tag_for_child_directed_treatment")
    public int tagForChildDirectedTreatment;
    @ParamKey("tfat")
    public Integer tfat;
    @ParamKey("eco")
    public SignalBundle eco;
    @ParamKey("test_request")
    public boolean testRequest;
    @ParamKey("d_imp_hdr")
    public boolean dImpHdr;
    @ParamKey("ppid")
    public String ppid;
    @ParamKey("url")
    public String url;
    @ParamKey("neighboring_content_urls")
    public Set<String> neighboringContentUrls;
    @ParamKey("custom_targeting")
    public Map<String, String> customTargeting;
    @ParamKey("request_agent")
    public String requestAgent;
    @ParamKey("tag_for_under_age_of_consent")
    public int tagForUnderAgeOfConsent;
    @ParamKey("max_ad_content_rating")
    public String maxAdContentRating;
    @ParamKey("arek")
    public String arek;
    @ParamKey("ms")
    public String ms;
    @ParamKey("ad_types")
    public final ArrayList<String> adTypes;
    /**
     * The constructor uses a LinkedHashMap, so entries are kept in the order they were put, and
     * putting an existing key again replaces its value without moving it.
     */
    @ParamKey("installed_adapter_data")
    public final Map<String, AdapterVersionData> installedAdapterData;
    @ParamKey("app_switched")
    public Boolean appSwitched;
    @ParamKey("android_permissions")
    public final ArrayList<String> androidPermissions;
    /**
     * Final and built in the constructor, like device and sdkEnv, so every instance has one and
     * only its contents can change.
     */
    @ParamKey("pii")
    public final AdIdInfo pii;
    @ParamKey("quality_signals")
    public QualitySignals qualitySignals;
    @ParamKey("am")
    public int am;
    @ParamKey("ma")
    public boolean ma;
    @ParamKey("sp")
    public boolean sp;
    @ParamKey("muv")
    public int muv;
    @ParamKey("muv_min")
    public Integer muvMin;
    @ParamKey("muv_max")
    public Integer muvMax;
    @ParamKey("muv_percent")
    public Double muvPercent;
    @ParamKey("rm")
    public int rm;
    @ParamKey("riv")
    public int riv;
    @ParamKey("android_app_volume")
    public float androidAppVolume;
    @ParamKey("android_app_muted")
    public boolean androidAppMuted;
    @ParamKey("device")
    public final DeviceInfo device;
    @ParamKey("cldut")
    public long cldut;
    @ParamKey("fwd_cld")
    public String fwdCld;
    @ParamKey("fwd_cld_obj")
    public SignalList fwdCldObj;
    @ParamKey("fwd_common_cld")
    public String fwdCommonCld;
    @ParamKey("fwd_common_cld_obj")
    public SignalBundle fwdCommonCldObj;
    /**
     * Starts as an empty Bundle, but it is not final, so later code may replace it or set it to
     * null.
     */
    @ParamKey("shared_pref")
    public Bundle sharedPref;
    @ParamKey("gct")
    public String gct;
    @ParamKey("de")
    public String de;
    @ParamKey("collect_response_logs")
    public Boolean collectResponseLogs;
    @ParamKey("test_mode")
    public int testMode;
    @ParamKey("linked_device")
    public int linkedDevice;
    @ParamKey("inspector_extras")
    public String inspectorExtras;
    @ParamKey("risd")
    public Integer risd;
    @ParamKey("omid_v")
    public String omidV;
    @ParamKey("client_omid_v")
    public String clientOmidV;
    @ParamKey("client_omid_p")
    public String clientOmidP;
    @ParamKey("pn")
    public String pn;
    @ParamKey("vc")
    public Integer vc;
    @ParamKey("an")
    public String an;
    @ParamKey("vnm")
    public String vnm;
    @ParamKey("dl")
    public String dl;
    @ParamKey("request_id")
    public String requestId;
    @ParamKey("rtb")
    public String rtb;
    // not serialized
    public List extraList;
    @ParamKey("gmp_app_id")
    public String gmpAppId;
    @ParamKey("fbs_aiid")
    public String fbsAiid;
    @ParamKey("fbs_aeid")
    public String fbsAeid;
    @ParamKey("apm_id_origin")
    public String apmIdOrigin;
    @ParamKey("app_wp_code")
    public String appWpCode;
    @ParamKey("app_code")
    public String appCode;
    @ParamKey("js")
    public String js;
    /**
     * Final and set to false in the constructor, so every instance reports false for this key.
     */
    @ParamKey("is_nonagon")
    public final boolean isNonagon;
    /**
     * The only flag the constructor turns on; it is not final, so callers may clear it.
     */
    @ParamKey("is_decagon")
    public boolean isDecagon;
    @ParamKey("extra_caps")
    public String extraCaps;
    @ParamKey("target_api")
    public Integer targetApi;
    @ParamKey("ev")
    public String ev;
    @ParamKey("sdk_env")
    public final SdkEnvironment sdkEnv;
    @ParamKey("cog")
    public Boolean cog;
    @ParamKey("coh")
    public Boolean coh;
    @ParamKey("gl")
    public String gl;
    @ParamKey("dgl")
    public String dgl;
    @ParamKey("simulator")
    public Boolean simulator;
    @ParamKey("is_latchsky")
    public boolean isLatchsky;
    @ParamKey("hl")
    public String hl;
    @ParamKey("client_hl")
    public String clientHl;
    /**
     * Final and created empty, like adTypes and androidPermissions, so language entries are added
     * in place.
     */
    @ParamKey("hl_list")
    public final ArrayList<String> hlList;
    @ParamKey("dlc")
    public String dlc;
    @ParamKey("mv")
    public String mv;
    @ParamKey("submodel")
    public String submodel;
    @ParamKey("is_bstar")
    public Boolean isBstar;
    @ParamKey("build_api_level")
    public Integer buildApiLevel;
    @ParamKey("carrier")
    public String carrier;
    @ParamKey("cnt")
    public Integer cnt;
    @ParamKey("gnt")
    public Integer gnt;
    @ParamKey("pt")
    public Integer pt;
    @ParamKey("eid")
    public String eid;
    @ParamKey("support_transparent_background")
    public Boolean supportTransparentBackground;
    @ParamKey("session_id")
    public String sessionId;
    @ParamKey("ad_unit_quality_signals")
    public AdQualitySignals adUnitQualitySignals;
    @ParamKey("native_version")
    public Integer nativeVersion;
    @ParamKey("native_templates")
    public List<String> nativeTemplates;
    @ParamKey("native_custom_templates")
    public List<String> nativeCustomTemplates;
    @ParamKey("enable_native_media_orientation")
    public Boolean enableNativeMediaOrientation;
    @ParamKey("native_media_orientation")
    public String nativeMediaOrientation;
    @ParamKey("use_custom_mute")
    public Boolean useCustomMute;
    @ParamKey("ccg_on")
    public Boolean ccgOn;
    @ParamKey("sccg_dir")
    public Integer sccgDir;
    @ParamKey("sccg_tap")
    public Boolean sccgTap;
    @ParamKey("disable_image_loading")
    public Boolean disableImageLoading;
    @ParamKey("preferred_ad_choices_position")
    public Integer preferredAdChoicesPosition;
    @ParamKey("nrwv")
    public Integer nrwv;
    @ParamKey("ibrr")
    public Boolean ibrr;
    @ParamKey("iconad")
    public Boolean iconad;
    @ParamKey("picture_in_picture")
    public Boolean pictureInPicture;
    @ParamKey("iconad_placement")
    public Integer iconadPlacement;
    @ParamKey("correlation_id")
    public String correlationId;
    @ParamKey("uses_media_view")
    public Boolean usesMediaView;
    @ParamKey("ins_pn")
    public String insPn;
    @ParamKey("ini_pn")
    public String iniPn;
    @ParamKey("signal_type")
    public String signalType;
    @ParamKey("scar")
    public Boolean scar;
    @ParamKey("ppt_p13n")
    public Integer pptP13n;
    @ParamKey("lft")
    public Integer lft;
    @ParamKey("p_signals")
    public Map<String, String> pSignals;
    @ParamKey("is_sdk_preload")
    public Boolean isSdkPreload;
    @ParamKey("dspct")
    public Integer dspct;
    @ParamKey("cpr")
    public Boolean cpr;
    @ParamKey("pcr")
    public Boolean pcr;
    @ParamKey("max_h")
    public Integer maxH;
    @ParamKey("max_w")
    public Integer maxW;
    @ParamKey("l_signals")
    public SignalBundle lSignals;
    @ParamKey("max_shd_s")
    public Integer maxShdS;
    @ParamKey("isi")
    public Boolean isi;
    @ParamKey("ic")
    private Boolean ic;
    /**
     * Stays null until enableS2sRr sets it to 1, and no method in this class resets it.
     */
    @ParamKey("s2s_rr")
    private Integer s2sRr;
    /**
     * Stays null until setTsi stores a value; because it is boxed, setTsi can also put null back.
     */
    @ParamKey("tsi")
    private Long tsi;
    @ParamKey("parent_common_config")
    public CommonConfig parentCommonConfig;
    @ParamKey("csrb_output")
    public CsrbOutput csrbOutput;
    @ParamKey("max_num_ads")
    public Integer maxNumAds;
    @ParamKey("m_state")
    public Map<String, String> mState;
    @ParamKey("parent_ad_config")
    public AdConfig parentAdConfig;
    /**
     * Unlike sharedPref, this Bundle is not created in the constructor and stays null until
     * assigned.
     */
    @ParamKey("extras")
    public Bundle extras;
    /**
     * Starts as the string "0" rather than null, so it has a value even if nothing sets it.
     */
    @ParamKey("adid_p")
    public String adIdP;
    @ParamKey("video")
    public VideoSettings media_videoOptions;

    /**
     * pn, js, ms and slotname get empty strings so they start non-null. No assignment here reads
     * another field, so their order carries no dependency.
     */
    public AdRequestParams() {
        pn = "";
        js = "";
        ms = "";
        slotname = "";

        isNonagon = false;

        isDecagon = true;

        // These assignments, through rbv, repeat the values Java already gives the fields (null,
        // false, 0). They only make the starting state explicit.
        appSwitched = null;
        dImpHdr = false;
        testRequest = false;
        isGreaterThanMaxAllowedBannerSize = false;
        tagForUnderAgeOfConsent = 0;
        tagForChildDirectedTreatment = 0;
        isLatchsky = false;
        rbv = null;

        // Java requires each final field to be assigned exactly once in the constructor, so a new
        // final field must also get its value in this block.
        adTypes = new ArrayList<>();
        installedAdapterData = new LinkedHashMap<>();
        androidPermissions = new ArrayList<>();
        validAdSizes = new java.util.ArrayList<>();
        // pii, device and sdkEnv are each built with the argument 0.
        pii = new AdIdInfo(0);
        device = new DeviceInfo(0);
        sharedPref = new Bundle();
        sdkEnv = new SdkEnvironment(0);
        hlList = new ArrayList<>();
        adIdP = "0";
    }

    /**
     * Overwrites any earlier value without checks.
     */
    public final void setTsi(Long tsi) {
        this.tsi = tsi;
    }

    /**
     * Calling it again leaves s2sRr at 1. Nothing else in the class writes the field.
     */
    public final void enableS2sRr() {
        s2sRr = 1;
    }
}
