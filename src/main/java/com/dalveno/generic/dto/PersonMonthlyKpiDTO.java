/*
 * Declares no members, so its JSON shape is exactly TargetFiguresDTO's.
 */
package com.dalveno.generic.dto;

public class PersonMonthlyKpiDTO extends TargetFiguresDTO {
}
