package com.dalveno.generic.response;

public class InvoiceProductSummaryListResponse extends BaseResponse {
}
