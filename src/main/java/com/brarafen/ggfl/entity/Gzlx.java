package com.brarafen.ggfl.entity;

import java.io.Serializable;

/**
 * A notarisation type from dataType.jsp (entityName=GgflGzType). select is set by the
 * screens to mark the chosen type.
 */
public class Gzlx implements Serializable {

    private String typeName;
    private String typeId;
    private int orderNo;
    private boolean select;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public int getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
