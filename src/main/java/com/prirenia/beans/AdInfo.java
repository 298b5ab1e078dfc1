/*
 * Holds the outcome of one ad request: the DId and CId ids, the result code Re, the HTML content
 * and its size. A separate requestSuccessfull flag records the request itself. With no
 * @SerializedName annotations, any Gson mapping uses the field names as written, e.g. "CHeight".
 */
package com.prirenia.beans;

import java.io.Serializable;

public class AdInfo implements Serializable {
    /**
     * Fixed at 1L so serialized instances stay readable while fields keep their types.
     */
    private static final long serialVersionUID = 1L;

    //The campaign ad identity
    private String DId;
    //广告Id
    private int CId;
    //The ad result. 0: success, otherwise fail.
    private int Re;
    //广告内容,就是HTML源代码,规范的HTML内容
    private String Content;
    //请求广告时是否成功
    private boolean requestSuccessfull;
    //广告内容的高度
    private int CHeight;
    //广告内容的宽度
    private int CWidth;

    /**
     * Leaves every field at its default: strings null, ints 0, flag false. So Re reads 0, the
     * value its comment calls success, until setRe is called.
     */
    public AdInfo() {

    }

    public String getDId() {
        return DId;
    }

    public void setDId(String dId) {
        DId = dId;
    }

    public int getCId() {
        return CId;
    }

    public void setCId(int cId) {
        CId = cId;
    }

    public int getRe() {
        return Re;
    }

    public void setRe(int re) {
        Re = re;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public boolean isRequestSuccessfull() {
        return requestSuccessfull;
    }

    public void setRequestSuccessfull(boolean requestSuccessfull) {
        this.requestSuccessfull = requestSuccessfull;
    }

    public int getCHeight() {
        return CHeight;
    }

    public void setCHeight(int CHeight) {
        this.CHeight = CHeight;
    }

    public int getCWidth() {
        return CWidth;
    }

    public void setCWidth(int CWidth) {
        this.CWidth = CWidth;
    }

    @Override
    public String toString() {
        // Includes the full HTML Content, so a logged AdInfo can be as long as the ad markup.
        return "AdInfo{" +
                "DId='" + DId + '\'' +
                ", CId=" + CId +
                ", Re=" + Re +
                ", Content='" + Content + '\'' +
                ", requestSuccessfull=" + requestSuccessfull +
                ", CHeight=" + CHeight +
                ", CWidth=" + CWidth +
                '}';
    }
}
