package com.pritavia.redvision.model;

/**
 * One row of family_detail_table: a family member's id and name, as the FamilyDetail reply
 * gives them.
 */
public class FamilyMember {

    private String memberId;
    private String memberName;

    public String getMemberId() {
        return this.memberId;
    }

    public void setMemberId(String str) {
        this.memberId = str;
    }

    public String getMemberName() {
        return this.memberName;
    }

    public void setMemberName(String str) {
        this.memberName = str;
    }
}
