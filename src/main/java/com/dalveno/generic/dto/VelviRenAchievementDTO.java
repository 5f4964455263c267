/*
 * Adds nothing to TargetFiguresDTO; it reads the same target, achievement and deficit figures.
 */
package com.dalveno.generic.dto;

public class VelviRenAchievementDTO extends TargetFiguresDTO {
}
