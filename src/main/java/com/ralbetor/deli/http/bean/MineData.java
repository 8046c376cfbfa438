/*
 * Models a BaseBean whose data holds order counts per waiting state, a CustomerInfo with role
 * flags and budget figures, and two untyped lists. The nested classes are plain getter and setter
 * holders with no validation, so each value is exactly what was last set. Primitives default to 0
 * or false when never set. Both nested classes are non-static inner classes, so an instance can
 * only be created through an enclosing MineData.
 */
package com.ralbetor.deli.http.bean;

import java.io.Serializable;
import java.util.List;

public class MineData extends BaseBean {

    /**
     * This is null until set, so callers must check it before reading any nested value.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Groups the order counts with the customer info and lists; as an inner class, each instance
     * keeps an implicit reference to its MineData.
     */
    public class DataBean implements Serializable {

        /**
         * The counts are int and default to 0, which cannot be told apart from an explicit zero.
         */
        private int afterserviceOrderCount;
        private CustomerInfo customerIndexInfo;
        /**
         * Elements are typed as Object, so a consumer must cast or inspect each one; the list
         * itself stays null until set.
         */
        private List<Object> productList;
        private List<Object> purchaseOverviewList;
        private int waitAppraiseOrderCount;
        private int waitPayOrderCount;
        private int waitReceiveOrderCount;
        private int waitShipOrderCount;

        public int getAfterserviceOrderCount() {
            return afterserviceOrderCount;
        }

        public void setAfterserviceOrderCount(int afterserviceOrderCount) {
            this.afterserviceOrderCount = afterserviceOrderCount;
        }

        public CustomerInfo getCustomerIndexInfo() {
            return customerIndexInfo;
        }

        public void setCustomerIndexInfo(CustomerInfo customerIndexInfo) {
            this.customerIndexInfo = customerIndexInfo;
        }

        public List<Object> getProductList() {
            return productList;
        }

        public void setProductList(List<Object> productList) {
            this.productList = productList;
        }

        public List<Object> getPurchaseOverviewList() {
            return purchaseOverviewList;
        }

        public void setPurchaseOverviewList(List<Object> purchaseOverviewList) {
            this.purchaseOverviewList = purchaseOverviewList;
        }

        public int getWaitAppraiseOrderCount() {
            return waitAppraiseOrderCount;
        }

        public void setWaitAppraiseOrderCount(int waitAppraiseOrderCount) {
            this.waitAppraiseOrderCount = waitAppraiseOrderCount;
        }

        public int getWaitPayOrderCount() {
            return waitPayOrderCount;
        }

        public void setWaitPayOrderCount(int waitPayOrderCount) {
            this.waitPayOrderCount = waitPayOrderCount;
        }

        public int getWaitReceiveOrderCount() {
            return waitReceiveOrderCount;
        }

        public void setWaitReceiveOrderCount(int waitReceiveOrderCount) {
            this.waitReceiveOrderCount = waitReceiveOrderCount;
        }

        public int getWaitShipOrderCount() {
            return waitShipOrderCount;
        }

        public void setWaitShipOrderCount(int waitShipOrderCount) {
            this.waitShipOrderCount = waitShipOrderCount;
        }
    }

    /**
     * Describes the customer through two role flags, identity strings, and month and year budget
     * values with their used amounts and ratios.
     */
    public class CustomerInfo implements Serializable {

        private boolean auditor;
        private int customerId;
        /**
         * Accessors follow the field name as it stands, so renaming monthBuget or yearBuget
         * changes the property name seen by anything that maps fields or bean getters by name.
         */
        private double monthBuget;
        /**
         * The ratios are stored independently; nothing here derives monthRatio from
         * usedMonthBudget and monthBuget, so the values can disagree.
         */
        private double monthRatio;
        private String nickName;
        private boolean purchaser;
        private String roleName;
        private String title;
        /**
         * Budget amounts are doubles in binary floating point, so sums or differences of them can
         * show rounding error.
         */
        private double usedMonthBudget;
        private double usedYearBudget;
        private double yearBuget;
        private double yearRatio;

        /**
         * The boolean getters use the is prefix, as in isAuditor and isPurchaser, while every
         * other accessor uses get.
         */
        public boolean isAuditor() {
            return auditor;
        }

        public void setAuditor(boolean auditor) {
            this.auditor = auditor;
        }

        public int getCustomerId() {
            return customerId;
        }

        public void setCustomerId(int customerId) {
            this.customerId = customerId;
        }

        public double getMonthBuget() {
            return monthBuget;
        }

        public void setMonthBuget(double monthBuget) {
            this.monthBuget = monthBuget;
        }

        public double getMonthRatio() {
            return monthRatio;
        }

        public void setMonthRatio(double monthRatio) {
            this.monthRatio = monthRatio;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public boolean isPurchaser() {
            return purchaser;
        }

        public void setPurchaser(boolean purchaser) {
            this.purchaser = purchaser;
        }

        public String getRoleName() {
            return roleName;
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public double getUsedMonthBudget() {
            return usedMonthBudget;
        }

        public void setUsedMonthBudget(double usedMonthBudget) {
            this.usedMonthBudget = usedMonthBudget;
        }

        public double getUsedYearBudget() {
            return usedYearBudget;
        }

        public void setUsedYearBudget(double usedYearBudget) {
            this.usedYearBudget = usedYearBudget;
        }

        public double getYearBuget() {
            return yearBuget;
        }

        public void setYearBuget(double yearBuget) {
            this.yearBuget = yearBuget;
        }

        public double getYearRatio() {
            return yearRatio;
        }

        public void setYearRatio(double yearRatio) {
            this.yearRatio = yearRatio;
        }
    }
}
