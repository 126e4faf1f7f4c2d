/*
 * A reply whose data holds one InvoiceBean that can also be passed between Android components as a
 * Parcelable. Parcelling writes eleven fields in a fixed order, and the Parcel constructor reads
 * them back in that same order, so the two methods must change together.
 */
package com.zalvodex.guorentong.myapplication.bean;

import app.api.BaseResponse;

public class InvoiceDescResponseBean extends BaseResponse {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        public InvoiceBean invoice;

        public InvoiceBean getInvoice() {
            return invoice;
        }

        public void setInvoice(InvoiceBean invoice) {
            this.invoice = invoice;
        }

        /** The invoice details last used (title, type 1 company, tax number, bank...), and the orders they cover. */
        public static class InvoiceBean implements android.os.Parcelable {

            /**
             * Leaves every string null and invoiceType at 0.
             */
            public InvoiceBean() {
            }

            /**
             * Reads by position: a Parcel has no field names, so each read must match the write at
             * the same index. If writeToParcel put email before bankCard but this constructor
             * stayed unchanged, bankCard would receive the email text.
             */
            protected InvoiceBean(android.os.Parcel in) {
                id = in.readString();
                invoiceTitle = in.readString();
                // invoiceType is the only int, written with writeInt and read with readInt at the
                // same third position.
                invoiceType = in.readInt();
                orgCode = in.readString();
                orgAddress = in.readString();
                orgPhone = in.readString();
                bankName = in.readString();
                bankCard = in.readString();
                email = in.readString();
                dataIds = in.readString();
                orderIds = in.readString();
            }

            /**
             * flags is not used here, since all eleven values are plain strings or one int.
             */
            @Override
            public void writeToParcel(android.os.Parcel out, int flags) {
                out.writeString(id);
                out.writeString(invoiceTitle);
                out.writeInt(invoiceType);
                out.writeString(orgCode);
                out.writeString(orgAddress);
                out.writeString(orgPhone);
                out.writeString(bankName);
                out.writeString(bankCard);
                out.writeString(email);
                out.writeString(dataIds);
                out.writeString(orderIds);
            }

            /**
             * Returns 0 because no file descriptors are written.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Android finds this public static CREATOR by name when unparcelling; Creator resolves
             * to Parcelable.Creator through the implemented interface.
             */
            public static final Creator<InvoiceBean> CREATOR = new Creator<InvoiceBean>() {
                @Override
                public InvoiceBean createFromParcel(android.os.Parcel in) {
                    return new InvoiceBean(in);
                }

                @Override
                public InvoiceBean[] newArray(int size) {
                    // Returns an array of the requested size in which every slot is null.
                    return new InvoiceBean[size];
                }
            };
            /**
             * These fields are declared after the Parcel code; parcelling relies on the read and
             * write order above, not on this declaration order.
             */
            public String id;
            public String invoiceTitle;
            public int invoiceType;
            public String orgCode;
            public String orgAddress;
            public String orgPhone;
            public String bankName;
            public String bankCard;
            public String email;
            public String dataIds;
            public String orderIds;

            public String getId() {
                return id;
            }

            public String getInvoiceTitle() {
                return invoiceTitle;
            }

            public int getInvoiceType() {
                return invoiceType;
            }

            public String getOrgCode() {
                return orgCode;
            }

            public String getOrgAddress() {
                return orgAddress;
            }

            public String getOrgPhone() {
                return orgPhone;
            }

            public String getBankName() {
                return bankName;
            }

            public String getBankCard() {
                return bankCard;
            }

            public String getEmail() {
                return email;
            }

            public String getDataIds() {
                return dataIds;
            }

            public String getOrderIds() {
                return orderIds;
            }
        }
    }
}
