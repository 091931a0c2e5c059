// Stand-in for the Play billing client's Purchase under its short name: the same class as com.android.billingclient.api.Purchase.
package r.b.a.a

typealias f = com.android.billingclient.api.Purchase
