/*
 * Holds a set of advertising and per-app identifiers, with their creation times, scopes and
 * limit-tracking flags, as nullable public fields, each tagged with a ParamKey string. Instances
 * are plain mutable values: code fills in whichever fields it has. equals, hashCode and toString
 * all read the same fifteen fields, so two instances with the same values compare and hash alike.
 * No field is validated or required, and a new instance has every field null.
 */
package app.core;

public final class AdIdInfo {
    /**
     * A null field means the value was not supplied; hashCode counts such a field as 0 and
     * toString prints it as null.
     */
    @ParamKey("pvid")
    public String appSetId = null;
    @ParamKey("pvid_s")
    public Integer appSetIdScope = null;
    @ParamKey("paidv1_id_android")
    public String perAppIdV1 = null;
    /**
     * The V1 creation time is kept in milliseconds and in seconds as separate fields; nothing here
     * derives one from the other or checks that they agree.
     */
    @ParamKey("paidv1_creation_time_android")
    public Long paidV1CreationTimeMilliseconds = null;
    @ParamKey("paidv1_creation_time_android_seconds")
    public Long paidV1CreationTimeSeconds = null;
    @ParamKey("paidv2_id_android")
    public String perAppIdV2 = null;
    @ParamKey("paidv2_creation_time_android")
    public Long paidV2CreationTimeMilliseconds = null;
    @ParamKey("paidv2_user_option_android")
    public Boolean paidV2UserOption = null;
    @ParamKey("paidv2_pub_option_android")
    public Boolean paidV2PubOption = null;
    @ParamKey("rdid")
    public String rdid = null;
    @ParamKey("is_lat")
    public Boolean isLimitedAdTracking = null;
    @ParamKey("idtype")
    public String idTypeParameter = null;
    @ParamKey("adsid")
    public String adsId = null;
    @ParamKey("afai")
    public String amazonFireAdId = null;
    @ParamKey("is_afai_lat")
    public Boolean isAmazonFireAdIdLimitAdTracking = null;

    /**
     * Compares every field in declaration order through ViewUtils.safeEquals and returns false at
     * the first mismatch; a field added to the class has to be added both here and in hashCode to
     * keep the two consistent.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The instanceof test also returns false for a null argument.
        if (!(obj instanceof AdIdInfo)) {
            return false;
        }
        AdIdInfo adIdInfo = (AdIdInfo) obj;
        if (!ViewUtils.safeEquals(this.appSetId, adIdInfo.appSetId)) {
            return false;
        }
        if (!ViewUtils.safeEquals(this.appSetIdScope, adIdInfo.appSetIdScope)) {
            return false;
        }
        if (!ViewUtils.safeEquals(this.perAppIdV1, adIdInfo.perAppIdV1)) {
            return false;
        }
        if (!ViewUtils.safeEquals(this.paidV1CreationTimeMilliseconds, adIdInfo.paidV1CreationTimeMilliseconds)) {
            return false;
        }
        if (!ViewUtils.safeEquals(this.paidV1CreationTimeSeconds, adIdInfo.paidV1CreationTimeSeconds)) {
            return false;
        }
        if (!ViewUtils.safeEquals(this.perAppIdV2, adIdInfo.perAppIdV2)) {
            return false;
        }
        if (!ViewUtils.safeEquals(this.paidV2CreationTimeMilliseconds, adIdInfo.paidV2CreationTimeMilliseconds)) {
            return false;
        }
        if (!ViewUtils.safeEquals(this.paidV2UserOption, adIdInfo.paidV2UserOption)) {
            return false;
        }
        if (!ViewUtils.safeEquals(this.paidV2PubOption, adIdInfo.paidV2PubOption)) {
            return false;
        }
        if (!ViewUtils.safeEquals(this.rdid, adIdInfo.rdid)) {
            return false;
        }
        if (!ViewUtils.safeEquals(this.isLimitedAdTracking, adIdInfo.isLimitedAdTracking)) {
            return false;
        }
        if (!ViewUtils.safeEquals(this.idTypeParameter, adIdInfo.idTypeParameter)) {
            return false;
        }
        if (!ViewUtils.safeEquals(this.adsId, adIdInfo.adsId)) {
            return false;
        }
        if (!ViewUtils.safeEquals(this.amazonFireAdId, adIdInfo.amazonFireAdId)) {
            return false;
        }
        if (!ViewUtils.safeEquals(this.isAmazonFireAdIdLimitAdTracking, adIdInfo.isAmazonFireAdIdLimitAdTracking)) {
            return false;
        }
        return true;
    }

    /**
     * Folds all fifteen fields into one int with the usual multiply-by-31 scheme, counting a null
     * field as 0, so it agrees with equals. With every field null the result is 0. With only
     * isAmazonFireAdIdLimitAdTracking set to TRUE it is Boolean.TRUE.hashCode(), 1231, because
     * that last field is added with no further multiply. Overflow during the multiplications
     * wraps.
     */
    public final int hashCode() {
        String str = this.appSetId;
        int hashCode = ((str == null ? 0 : str.hashCode()) * 31) + (this.appSetIdScope == null ? 0 : this.appSetIdScope.hashCode());
        String str2 = this.perAppIdV1;
        int hashCode2 = (((hashCode * 31) + (str2 == null ? 0 : str2.hashCode())) * 31) + (this.paidV1CreationTimeMilliseconds == null ? 0 : this.paidV1CreationTimeMilliseconds.hashCode());
        Long l = this.paidV1CreationTimeSeconds;
        int hashCode3 = ((hashCode2 * 31) + (l == null ? 0 : l.hashCode())) * 31;
        String str3 = this.perAppIdV2;
        int hashCode4 = (((hashCode3 + (str3 == null ? 0 : str3.hashCode())) * 31) + (this.paidV2CreationTimeMilliseconds == null ? 0 : this.paidV2CreationTimeMilliseconds.hashCode())) * 31;
        // Holds the hash of the last field and stays 0 when that field is null.
        int i = 0;
        int hashCode5 = ((((hashCode4 + (this.paidV2UserOption == null ? 0 : this.paidV2UserOption.hashCode())) * 31) + (this.paidV2PubOption == null ? 0 : this.paidV2PubOption.hashCode())) * 31) + (this.rdid == null ? 0 : this.rdid.hashCode());
        Boolean bool = this.isLimitedAdTracking;
        int hashCode6 = ((((hashCode5 * 31) + (bool == null ? 0 : bool.hashCode())) * 31) + (this.idTypeParameter == null ? 0 : this.idTypeParameter.hashCode())) * 31;
        String str4 = this.adsId;
        int hashCode7 = (hashCode6 + (str4 == null ? 0 : str4.hashCode())) * 31;
        String str5 = this.amazonFireAdId;
        int hashCode8 = (hashCode7 + (str5 == null ? 0 : str5.hashCode())) * 31;
        Boolean bool2 = this.isAmazonFireAdIdLimitAdTracking;
        if (bool2 != null) {
            i = bool2.hashCode();
        }
        return hashCode8 + i;
    }

    /**
     * Builds a one-line description with every field's raw value and prints null for unset fields;
     * the output contains the identifiers themselves.
     */
    public final String toString() {
        String str = this.appSetId;
        Integer num = this.appSetIdScope;
        String str2 = this.perAppIdV1;
        Long l = this.paidV1CreationTimeMilliseconds;
        Long l2 = this.paidV1CreationTimeSeconds;
        String str3 = this.perAppIdV2;
        Long l3 = this.paidV2CreationTimeMilliseconds;
        Boolean bool = this.paidV2UserOption;
        Boolean bool2 = this.paidV2PubOption;
        StringBuilder sb = new StringBuilder();
        // The label reads PersonallyIdentifiableInformation, not the class name, so text searches
        // over this output must look for that label.
        sb.append("PersonallyIdentifiableInformation(appSetId=");
        sb.append(str);
        sb.append(", appSetIdScope=");
        sb.append(num);
        sb.append(", perAppIdV1=");
        sb.append(str2);
        sb.append(", paidV1CreationTimeMilliseconds=");
        sb.append(l);
        sb.append(", paidV1CreationTimeSeconds=");
        sb.append(l2);
        sb.append(", perAppIdV2=");
        sb.append(str3);
        sb.append(", paidV2CreationTimeMilliseconds=");
        sb.append(l3);
        sb.append(", paidV2UserOption=");
        sb.append(bool);
        sb.append("");
        sb.append(bool2);
        sb.append("");
        sb.append(this.rdid);
        sb.append(", isLimitedAdTracking=");
        sb.append(this.isLimitedAdTracking);
        sb.append(", idTypeParameter=");
        sb.append(this.idTypeParameter);
        sb.append("");
        String str4 = this.adsId;
        String str5 = this.amazonFireAdId;
        Boolean bool3 = this.isAmazonFireAdIdLimitAdTracking;
        sb.append(str4);
        sb.append(", amazonFireAdId=");
        sb.append(str5);
        sb.append(", isAmazonFireAdIdLimitAdTracking=");
        sb.append(bool3);
        sb.append(")");
        return sb.toString();
    }

    /**
     * Delegates to the int constructor, which ignores its argument, so both constructors leave
     * every field null.
     */
    public AdIdInfo() {
        this(0);
    }

    public AdIdInfo(int i) {
    }
}
