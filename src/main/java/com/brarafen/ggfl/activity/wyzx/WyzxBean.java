package com.brarafen.ggfl.activity.wyzx;

/**
 * A consultation or appraisal type from the type lists (wyzxlvtype.jsp, dataType.jsp), parsed by Gson:
 * WyzxBean2 with the appraisal types' typeId. select is not in the JSON; the pickers set it to mark the
 * chosen entry.
 */
public class WyzxBean extends WyzxBean2 {

    private String typeId;
    private boolean select;

    public String getTypeId() {
        return typeId;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
