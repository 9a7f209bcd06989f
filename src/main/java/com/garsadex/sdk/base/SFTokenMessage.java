/*
 * Carries the result of a token query: the base error fields plus TOTP binding details, all kept
 * as the raw strings the constructor received. The predicates compare type and status
 * case-insensitively against fixed words. setBindStatus records a local binding, which overrides
 * an unbound status in isTotpNeedBinded.
 */
package com.garsadex.sdk.base;

public class SFTokenMessage extends SFBaseMessage{
    private final String TYPE_TOTP = "totp";
    private final String TOTP_BIND = "Bind";
    private final String TOTP_UNBIND = "UnBind";
    private final String TOTP_ALLOW_REBIND = "1";

    // totp
    public String mType;
    public String mStatus;
    public boolean mTotpIsAllowBind;
    public String mTotpUser;
    public String mTotpPeriod;
    public String mTotpDigits;
    public String mTotpAlgorithm;
    public String mTotpSecret;
    public String mTotpIssuer;

    public boolean mIsBinded;

    public SFTokenMessage(String type, String status, String allowRebind, String user, String period,
                          String digits, String algorithm, String secret, String issuer, int errorCode, String errorMsg, String log) {
        super(errorCode, errorMsg, log);
        mType = type;
        mStatus = status;
        // Only the exact string "1" enables rebinding. Null, "0" or any other value gives false,
        // because equals is called on the constant.
        mTotpIsAllowBind = TOTP_ALLOW_REBIND.equals(allowRebind) ? true : false;
        mTotpUser = user;
        mTotpPeriod = period;
        mTotpDigits = digits;
        mTotpAlgorithm = algorithm;
        mTotpSecret = secret;
        mTotpIssuer = issuer;
    }

    /**
     * With this error-only constructor every TOTP field stays null and mIsBinded stays false, so
     * isTotpAuth, the status checks and isTotpAllowReBind all return false.
     */
    public SFTokenMessage(int errorCode, String errorMsg, String log){
        super(errorCode, errorMsg, log);
    }

    public boolean isTotpAuth(){
        return TYPE_TOTP.equalsIgnoreCase(mType);
    }

    public boolean isTotpBinded(){
        return TOTP_BIND.equalsIgnoreCase(mStatus);
    }

    public boolean isTotpNeedBinded(){
        // True only when the status is UnBind in any letter case and setBindStatus(true) has not
        // been called. For example, status "unbind" with mIsBinded true gives false.
        return TOTP_UNBIND.equalsIgnoreCase(mStatus) && !mIsBinded;
    }

    public boolean isTotpAllowReBind(){
        return mTotpIsAllowBind;
    }

    public String getTotpUser(){
        return mTotpUser;
    }

    public String getTotpPeriod(){
        return mTotpPeriod;
    }

    public String getTotpDigits(){
        return mTotpDigits;
    }

    public String getTotpAlgorithm(){
        return mTotpAlgorithm;
    }

    public String getTotpSecret(){
        return mTotpSecret;
    }

    public String getTotpIssuer(){
        return mTotpIssuer;
    }

    public void setTypeToTotp(){
        mType = TYPE_TOTP;
    }

    public String getStatus(){
        return mStatus;
    }

    public String getType(){
        return mType;
    }

    public void setBindStatus(boolean isBinded){
        mIsBinded = isBinded;
    }
}
