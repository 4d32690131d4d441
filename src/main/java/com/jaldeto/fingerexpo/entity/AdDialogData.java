/*
 * Plain serializable holder for dialog data: a type code, a title, a message, one more text field
 * and a list of button entries. Each is read and written through a getter and setter with no
 * checks or conversion, so callers fill it and read it back unchanged.
 */
package com.jaldeto.fingerexpo.entity;

import java.io.Serializable;
import java.util.List;

public class AdDialogData implements Serializable {
    private String strGameGetInfo;
    // 弹框类型
    private int dialogType;
    private String strTitleInfo;
    private String strMessageInfo;
    /**
     * Elements are typed only as Object, and the setter keeps the list reference it is given, so
     * later changes by the caller show through the getter.
     */
    private List<Object> pBtnsInfo;

    public String getStrGameGetInfo() {
        return strGameGetInfo;
    }

    public void setStrGameGetInfo(String strGameGetInfo) {
        this.strGameGetInfo = strGameGetInfo;
    }


    public int getDialogType() {
        return dialogType;
    }

    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    public String getStrTitleInfo() {
        return strTitleInfo;
    }

    public void setStrTitleInfo(String strTitleInfo) {
        this.strTitleInfo = strTitleInfo;
    }

    public String getStrMessageInfo() {
        return strMessageInfo;
    }

    public void setStrMessageInfo(String strMessageInfo) {
        this.strMessageInfo = strMessageInfo;
    }

    public List<Object> getPBtnsInfo() {
        return pBtnsInfo;
    }

    public void setPBtnsInfo(List<Object> pBtnsInfo) {
        this.pBtnsInfo = pBtnsInfo;
    }


}
