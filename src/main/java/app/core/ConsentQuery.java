/*
 * Builds two lists of SignalBundle descriptors that name consent-related keys. Each list is
 * collected into a k91 and its string form is passed with a fixed flag key to the inherited a,
 * whose result is returned as a String. consentEntry is the shared helper for the second list and
 * turns a small kind code into a numeric type.
 */
package app.core;

import app.core.k91;

public final class ConsentQuery extends ads_mobile_sdk.yu
{
	public ConsentQuery(SdkContext params)
	{
		super(params);
	}

	public final String getFullConsentCheck()
	{
		// The first list has two bundles, each holding a key, a value to match and a value type of
		// 1.
		k91 params = new k91();
		SignalBundle arr1 = new SignalBundle();
		arr1.putString("consent_key", "gad_has_consent_for_cookies");
		arr1.putString("consent_value_match", "0");
		Integer valueType = 1;
		arr1.putNumber("consent_value_type", valueType);
		params.s(arr1);
		SignalBundle arr2 = new SignalBundle();
		arr2.putString("consent_key", "IABTCF_gdprApplies");
		arr2.putString("consent_value_match", "1");
		arr2.putNumber("consent_value_type", valueType);
		params.s(arr2);

		// The string form of the collected list goes to a together with the flag key. The result
		// is cast to String, so a non-String result would throw ClassCastException.
		Object args = a("gads:full_consent_check_map", params.toString(), ads_mobile_sdk.ao.a$5);
		return (String)args;
	}

	public final String getConsentSignals()
	{
		// The second list has 18 entries, each built by consentEntry from a kind and a key name.
		k91 params = new k91();
		SignalBundle param1 = consentEntry(2, "IABTCF_AddtlConsent");
		params.s(param1);
		SignalBundle param2 = consentEntry(4, "IABConsent_CMPPresent");
		params.s(param2);
		SignalBundle param3 = consentEntry(3, "IABTCF_CmpSdkID");
		params.s(param3);
		SignalBundle param4 = consentEntry(2, "IABConsent_ConsentString");
		params.s(param4);
		SignalBundle param5 = consentEntry(3, "IABTCF_gdprApplies");
		params.s(param5);
		SignalBundle param6 = consentEntry(2, "IABGPP_HDR_GppString");
		params.s(param6);
		SignalBundle param7 = consentEntry(2, "IABGPP_GppSID");
		params.s(param7);
		SignalBundle param8 = consentEntry(3, "gad_has_consent_for_cookies");
		params.s(param8);
		SignalBundle param9 = consentEntry(2, "IABConsent_ParsedPurposeConsents");
		params.s(param9);
		SignalBundle param10 = consentEntry(2, "personalized_ad_status");
		params.s(param10);
		SignalBundle param11 = consentEntry(3, "IABTCF_PolicyVersion");
		params.s(param11);
		SignalBundle param12 = consentEntry(2, "IABUSPrivacy_String");
		params.s(param12);
		SignalBundle param13 = consentEntry(2, "IABTCF_PurposeConsents");
		params.s(param13);
		SignalBundle param14 = consentEntry(3, "gad_rdp");
		params.s(param14);
		SignalBundle param15 = consentEntry(2, "IABConsent_SubjectToGDPR");
		params.s(param15);
		SignalBundle param16 = consentEntry(2, "IABTCF_TCString");
		params.s(param16);
		SignalBundle param17 = consentEntry(2, "IABConsent_ParsedVendorConsents");
		params.s(param17);
		SignalBundle param18 = consentEntry(2, "UMP_eids");
		params.s(param18);

		Object args = a("gads:sp:json_string", params.toString(), ads_mobile_sdk.ao.a$5);
		return (String)args;
	}

	/**
	 * Stores key under both "bk" and "sk" and sets "type" from kind: 1 gives -1, 2 gives 0, 3
	 * gives 1 and 4 gives 2.
	 */
	public static SignalBundle consentEntry(int kind, String key)
	{
		SignalBundle params = new SignalBundle();
		params.putString("bk", key);
		params.putString("sk", key);
		int value = 1;
		switch (kind)
		{
			case 1:
				value = -1;
				break;
			case 2:
				// There is no break here, so execution falls into case 3 and the 0 set for kind 2
				// is kept.
				value = 0;
			case 3:
				break;
			case 4:
				value = 2;
				break;
			default:
				// Any other kind, such as 0 or 5, raises a NullPointerException.
				throw null;
		}
		params.putNumber("type", value);
		return params;
	}
}
