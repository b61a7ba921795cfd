/*
 * Builds a serializable, display-ready order from one of two server shapes: a full basket or order
 * response, or a lighter order-list entry. The full-response constructor first copies the basket
 * totals, contact details, billing address, cards, products and shipments. Only after that does it
 * apply any OMS data, which overwrites number, status, date, total, discounts and subtotal and may
 * replace the shipment list with one built from charges. In both product paths, a line item with
 * the id cod_fee is not kept as a product; its price goes into codFee and is taken off subtotal. A
 * collection time is derived from the creation time plus an offset in minutes.
 */
package com.ralvilix.digital.core.model.customer

import com.ralvilix.digital.core.api.shop.basket.BasketResponse
import com.ralvilix.digital.core.api.shop.basket.FreeDeliveryPromotion
import com.ralvilix.digital.core.api.shop.basket.PriceAdjustmentResponse
import com.ralvilix.digital.core.api.shop.basket.ShipmentResponse
import com.ralvilix.digital.core.api.shop.customer.order.Charges
import com.ralvilix.digital.core.api.shop.customer.order.OMSResponse
import com.ralvilix.digital.core.api.shop.customer.order.OrderListItem
import com.ralvilix.digital.core.api.shop.customer.order.PaymentDetails
import com.ralvilix.digital.core.api.shop.customer.order.ProductInOMS
import com.ralvilix.digital.core.api.shop.customer.order.ShipmentInOMS
import com.ralvilix.digital.core.api.shop.customer.payment.CardResponse
import com.ralvilix.digital.core.api.shop.product.Hit
import com.ralvilix.digital.core.model.product.Product
import com.ralvilix.digital.core.util.Formatter
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class Order(): Serializable {

    var number = ""
    var date = ""
    var deliveryDate = ""
    /**
     * Set from the last shipment in the basket response, so with several shipments only the final
     * one's method id remains.
     */
    var shippingMethodId = ""

    var customer_name = ""

    var paymentDetails : ArrayList<Card> = ArrayList<Card>()
    var productList : ArrayList<Product> = ArrayList<Product>()
    var shipmentList : ArrayList<Shipment> = ArrayList<Shipment>()

    /**
     * Clock time formatted as hh:mm a; it stays empty when the response carries no collection
     * offset.
     */
    var collectionTime : String = ""
    var total : Double = 0.0
    var tax : Double = 0.0
    var subtotal : Double = 0.0
    var shippingTotal : Double = 0.0
    var contactDetails : ContactDetails? = null
    var customerAddress : CustomerAddress? = null
    var discountsApplied : Double = 0.0
    var cartThreshold : Double = 0.0
    var freeDeliveryPromotion : FreeDeliveryPromotion? = null
    var isSNGOrder : Boolean = false
    var status : String? = null
    var itemCount = 0
    var isCNCOrder = false
    /**
     * Price of the cod_fee line item, which has already been subtracted from subtotal when it was
     * read.
     */
    var codFee : Double = 0.0
    var deliveryStatus : String? = null
    var statusDescription : String? = null
    /**
     * Holds a shipment's invoiceNo value: the last non-null one seen across the OMS shipments.
     */
    var taxInvoiceUrl : String? = null

    /**
     * The order of steps matters here. subtotal is assigned before getProductItems so that a
     * cod_fee item can be subtracted from it. The OMS replacement runs after products are filled,
     * so OMS order lines are used only when the basket had no product items.
     */
    constructor(response: BasketResponse) : this() {
        if (response.order_no != null)
            number = response.order_no
        date = Formatter.getDateFormattedToDisplay(response.creation_date)
        deliveryDate =if (response.c_orderDeliveryDate != null) Formatter.getDateFormattedToDisplay(response.c_orderDeliveryDate) else ""
        total = response.order_total
        tax = response.tax_total
        subtotal = response.product_sub_total
        shippingTotal = response.shipping_total
        if (response.customer_info != null) {
            contactDetails = ContactDetails(response.customer_info)
        }

        if (response.billing_address != null) {
            customerAddress = CustomerAddress(response.billing_address)
        }

        if (response.payment_instruments != null) {
            paymentDetails = getCardItems(response.payment_instruments)
        }
        if (response.product_items != null) {
            getProductItems(response.product_items)
        }
        if (response.shipments != null) {
            // Also sets isCNCOrder and shippingMethodId as a side effect.
            shipmentList = getShipmentItems(response.shipments);
        }

        if (!response.order_price_adjustments.isNullOrEmpty()) {
            // Sums the price of every order-level adjustment with the sign the server sent, e.g.
            // prices -5.0 and -2.5 give -7.5.
            discountsApplied = getAppliedDiscounts(response.order_price_adjustments)
        }
        cartThreshold = response.c_cartAmountThreshold
        this.freeDeliveryPromotion = response.freeDelivery
        this.isSNGOrder = response.c_isScanAndGo ?: false
        // Runs after the basket fields are set, so the OMS values overwrite them.
        if (response.c_omsData != null){
            replaceOrderDetails(response.c_omsData)
        }
        if (response.c_collectionTime != null)
            // The offset is in minutes and is counted from the order's creation time, not from the
            // current time.
            collectionTime = (getCollectionInTime(response.c_collectionTime.toInt() ,response.creation_date))

        if (response.customer_name != null)
            customer_name = response.customer_name
    }

    /**
     * Lighter path for order history lists: it fills only header fields, status, item count and
     * delivery details, with no products, shipments, cards or tax.
     */
    constructor(response: OrderListItem) : this() {
        number = response.order_no
        date = Formatter.getDateFormattedToDisplay(response.creation_date)
        total = response.order_total
        status = response.c_status
        itemCount = response.c_item_count
        if (response.c_deliveryDetails != null) {
            deliveryStatus = response.c_deliveryDetails.name
            statusDescription = response.c_deliveryDetails.description
            deliveryDate = response.c_deliveryDetails.deliveryDate
        }

        this.customer_name = response.customer_name
        this.isSNGOrder = response.c_isScanAndGo ?: false
        // A missing or non-numeric offset falls back to 0, so a value that is present but
        // unparseable yields the creation time itself.
        var timesTot = 0
        try {
            timesTot = response.c_collectionTime?.toInt() ?: 0
        }catch (e : Exception){
        }

        if(response.c_collectionTime != null)
            collectionTime = (getCollectionInTime(timesTot ,response.creation_date))
        
    }

    /**
     * Overwrites the header and money fields from OMS data. Product and shipment lines are taken
     * only when both OMS lists are non-empty and no basket products were loaded, which keeps
     * products from being added twice.
     */
    private fun replaceOrderDetails(omsResponse: OMSResponse) {
        this.number = omsResponse.order_no
        this.status = omsResponse.status
        this.date = Formatter.getDateFormattedToDisplay(omsResponse.creationDate)
        this.total = omsResponse.total
        this.discountsApplied = omsResponse.discounts
        this.subtotal = omsResponse.orderSubTotal
        if(omsResponse.orderLines.isNotEmpty() && omsResponse.shipments.isNotEmpty() && this.productList.isEmpty()) {
            getOMSProductItems(omsResponse.orderLines)
            getOMSShipmentProductItems(omsResponse.shipments)
        }
        if(omsResponse.shipments.isNotEmpty()) {
            getTaxInvoiceUrl(omsResponse.shipments)
        }
        if(omsResponse.charges.isNotEmpty()){
            // Replaces the basket shipments with one Shipment per charge, each dated with the OMS
            // creation date; isCNCOrder and shippingMethodId keep their basket values.
            this.shipmentList = getShipmentItem(omsResponse.charges, omsResponse.creationDate)
        }
    }

    /**
     * Adds collectInTime minutes to the parsed creation time and formats only the clock time in
     * the default time zone. For example, a 23:00 order with 90 minutes gives 12:30 AM, and the
     * date part is dropped.
     */
    private fun getCollectionInTime(collectInTime: Int, orderTime: String): String {
        val formatter = SimpleDateFormat("hh:mm a", Locale.ENGLISH)
        val time : Date = Formatter.parseServerTime(orderTime)
        val inTime = formatter.format(Date(time.time+(collectInTime * 1000 * 60)))
        return inTime
    }

    private fun getAppliedDiscounts(response: ArrayList<PriceAdjustmentResponse>): Double {
        var totalDiscount = 0.0;
        for (item in response) {
            totalDiscount += item.price
        }
        return totalDiscount
    }

    private fun getCardItem(payment: PaymentDetails): ArrayList<Card> {
        val list = ArrayList<Card>()
        list.add(Card(payment))
        return list
    }
    private fun getCardItems(payment_instruments: ArrayList<CardResponse>): ArrayList<Card> {
        val list = ArrayList<Card>()
        for (item in payment_instruments) {
            list.add(Card(item))
        }
        return list
    }

    /**
     * Applies the same cod_fee split as getProductItems, but to OMS order lines, collecting the
     * other lines into a new list that it returns.
     */
    private fun getOMSProductItems(items: ArrayList<ProductInOMS>): ArrayList<Product> {
        val list = ArrayList<Product>()
        for (item in items) {
            if (item.itemID == "cod_fee") {
                this.codFee = item.c_salesPrice
                this.subtotal -= this.codFee
            } else {
                list.add(Product(item))
            }

        }
        return list
    }

    /**
     * Appends every line of every OMS shipment to productList, so an item shipped in two shipments
     * appears twice.
     */
    private fun getOMSShipmentProductItems(shipments: ArrayList<ShipmentInOMS>){
        for(shipment in shipments){
            if(shipment.shipmentLines.isNotEmpty()){
                for(product in shipment.shipmentLines) {
                    this.productList.add(Product(product))
                }
            }
            if(shipment.invoiceNo != null){
                this.taxInvoiceUrl = shipment.invoiceNo
            }
        }
    }

    /**
     * The last shipment with an invoiceNo wins; shipments without one leave the earlier value in
     * place.
     */
    private fun getTaxInvoiceUrl(shipments: ArrayList<ShipmentInOMS>){
        for(shipment in shipments){
            if(shipment.invoiceNo != null){
                this.taxInvoiceUrl = shipment.invoiceNo
            }
        }
    }

    private fun getProductItems(items: ArrayList<Hit>) {
        for (item in items) {
            // the cash-on-delivery fee is kept apart from the products and the subtotal
            if (item.product_id == "cod_fee") {
                this.codFee = item.c_salesPrice
                this.subtotal -= this.codFee
            } else {
                this.productList.add(Product(item))
            }

        }
    }
    /**
     * isCNCOrder becomes true if any shipment is click-and-collect, and it is never reset.
     * shippingMethodId ends as the last shipment's method id, which is empty when that shipment
     * had no method name.
     */
    private fun getShipmentItems(items: ArrayList<ShipmentResponse>): ArrayList<Shipment> {
        val list = ArrayList<Shipment>()
        for (item in items) {
            val shipment = Shipment(item)
            list.add(shipment)
            if(shipment.shipmentMethodId == Shipment.CLICK_AND_COLLECT){
                isCNCOrder = true
            }
            shippingMethodId = shipment.shipmentMethodId
        }
        return list
    }

    private fun getShipmentItem(items: ArrayList<Charges>, date: String): ArrayList<Shipment> {
        val list = ArrayList<Shipment>()
        for (item in items) {
            list.add(Shipment(item, date))
        }
        return list
    }
}
