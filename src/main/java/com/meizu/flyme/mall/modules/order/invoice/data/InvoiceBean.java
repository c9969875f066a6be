package com.meizu.flyme.mall.modules.order.invoice.data;

/**
 * The invoice picked for an order: its type and the name printed on it.
 */
public class InvoiceBean {

    private int invoiceType;
    private String invoiceName;

    public int getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(int invoiceType) {
        this.invoiceType = invoiceType;
    }

    public String getInvoiceName() {
        return invoiceName;
    }

    public void setInvoiceName(String invoiceName) {
        this.invoiceName = invoiceName;
    }
}
