package com.dalveno.generic.response;

public class DistributorInvoiceListResponse extends BaseResponse {
}
