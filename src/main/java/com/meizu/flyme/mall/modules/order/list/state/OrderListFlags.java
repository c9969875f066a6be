/*
 * Keeps one process-wide set of five per-tab booleans, indexed by the TAB_ constants, in an
 * eagerly created singleton. The select methods only turn flags on, in fixed groups; clearTab
 * turns one flag off and clearAll turns them all off, while isTabSelected reads a flag back.
 * Example: selectUpToUnshipped followed by clearTab(TAB_UNPAID) leaves tabs 0 and 2 selected and
 * tab 1 not selected.
 */
package com.meizu.flyme.mall.modules.order.list.state;

public class OrderListFlags
{
    public static final int TAB_ALL = 0;
    public static final int TAB_UNPAID = 1;
    public static final int TAB_UNSHIPPED = 2;
    public static final int TAB_UNRECEIVED = 3;
    public static final int TAB_UNCOMMENTED = 4;


    private static OrderListFlags sInstance = new OrderListFlags();

    public static OrderListFlags getInstance()
    {
        return sInstance;
    }

    //私有化构造方法
    private OrderListFlags()
    {

    }

    private boolean allFlag;
    private boolean unpaidFlag;
    private boolean unshippedFlag;
    /**
     * No select method sets unreceivedFlag; only clearTab and clearAll write to it.
     */
    private boolean unreceivedFlag;
    private boolean uncommentedFlag;

    /**
     * The select methods never clear other flags, so after selectUpToUnshipped a later selectAll
     * still leaves unpaid and unshipped set.
     */
    public void selectAll()
    {
        allFlag = true;
    }

    public void selectAllAndUnpaid()
    {
        allFlag = true;
        unpaidFlag = true;
    }

    public void selectUpToUnshipped()
    {
        allFlag = true;
        unpaidFlag = true;
        unshippedFlag = true;
    }

    public void selectAllAndUncommented(){
        allFlag = true;
        uncommentedFlag = true;
    }

    public void clearAll()
    {
        allFlag = false;
        unpaidFlag = false;
        unshippedFlag = false;
        unreceivedFlag = false;
        uncommentedFlag = false;
    }

    /**
     * Indexes outside 0 to 4 are ignored.
     */
    public void clearTab(int tabIndex){
        switch (tabIndex){
            case TAB_ALL:
                allFlag = false;
                break;
            case TAB_UNPAID:
                unpaidFlag = false;
                break;
            case TAB_UNSHIPPED:
                unshippedFlag = false;
                break;
            case TAB_UNRECEIVED:
                unreceivedFlag = false;
                break;
            case TAB_UNCOMMENTED:
                uncommentedFlag = false;
                break;
            default:
                break;
        }
    }

    /**
     * Returns false for any index outside 0 to 4.
     */
    public boolean isTabSelected(int tab){
        boolean isSelected = false;
        switch (tab){
            case TAB_ALL:
                isSelected = allFlag;
                break;
            case TAB_UNPAID:
                isSelected = unpaidFlag;
                break;
            case TAB_UNSHIPPED:
                isSelected = unshippedFlag;
                break;
            case TAB_UNRECEIVED:
                isSelected = unreceivedFlag;
                break;
            case TAB_UNCOMMENTED:
                isSelected = uncommentedFlag;
                break;
            default:
                break;
        }

        return isSelected;
    }
}
