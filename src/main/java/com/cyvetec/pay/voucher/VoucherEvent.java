/*
 * An empty class with no fields or methods, carrying no data.
 */
package com.cyvetec.pay.voucher;

public class VoucherEvent {
}
