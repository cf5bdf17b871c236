// Stand-in for the Tencent IM SDK (old root-package API): a group tip element (who joined or left
// which group).
package com.tencent;

public class TIMGroupTipsElem extends TIMElem {
    private final TIMGroupTipsType tipsType;
    private final String opUser;
    private final String groupId;

    public TIMGroupTipsElem(TIMGroupTipsType tipsType, String opUser, String groupId) {
        type = TIMElemType.GroupTips;
        this.tipsType = tipsType;
        this.opUser = opUser;
        this.groupId = groupId;
    }

    public TIMGroupTipsType getTipsType() {
        return tipsType;
    }

    public String getOpUser() {
        return opUser;
    }

    public String getGroupId() {
        return groupId;
    }
}
