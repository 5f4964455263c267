/*
 * Declares no fields of its own, so parsing fills only what BaseResponse declares.
 */
package com.dalveno.generic.response;

public class OrderApproveResponse extends BaseResponse {
}
