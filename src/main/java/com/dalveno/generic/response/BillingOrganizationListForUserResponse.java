package com.dalveno.generic.response;

public class BillingOrganizationListForUserResponse extends BaseResponse {
}
