/*
 * Translates the app's navigation types into the integer constants and objects of the Android for
 * Cars navigation library. A lane becomes a list of LaneDirection objects, one per allowed shape;
 * a turn type becomes a Maneuver type code; a distance unit becomes a Distance unit code. The
 * public extension functions are the entry points and delegate to private helpers that hold the
 * tables. Each when has no else branch, so adding an enum constant stops compilation until it is
 * mapped here.
 */
package app.dortatec

import androidx.car.app.model.Distance
import androidx.car.app.navigation.model.LaneDirection
import androidx.car.app.navigation.model.Maneuver

// Extension functions for type conversions
fun LaneInfo.toLaneDirections(): List<LaneDirection> = buildLaneDirections(this)

fun TurnType.toManeuverCode(): Int = maneuverToCode(this)

/**
 * Goes by constant name and ignores the enum's own code, so the codes in DistanceUnit and the
 * library's values need not agree.
 */
fun DistanceUnit.toDistanceUnit(): Int = when (this) {
    DistanceUnit.METERS -> Distance.UNIT_METERS
    DistanceUnit.KILOMETERS -> Distance.UNIT_KILOMETERS
    DistanceUnit.FEET -> Distance.UNIT_FEET
    DistanceUnit.YARDS -> Distance.UNIT_YARDS
    DistanceUnit.MILES -> Distance.UNIT_MILES
}

// Convert Lane to LaneDirection
private fun buildLaneDirections(lane: LaneInfo): List<LaneDirection> {
    val laneDirections = mutableListOf<LaneDirection>()
    val allPossibleLanes = collectLaneShapes(lane.directionCategory)
    
    // Convert all lane shapes to LaneDirection objects
    allPossibleLanes.forEach { shape ->
        val isRecommended = lane.recommendationState != RecommendationLevel.NOTRECOMMENDED
        // Every shape of one lane gets the same flag: any level except NOTRECOMMENDED counts as
        // recommended, so a lane with three shapes yields three LaneDirections that are all true
        // or all false.
        laneDirections.add(LaneDirection.create(shape, isRecommended))
    }
    
    // A category with no flags set yields an empty list.
    return laneDirections
}

// Collect all lane shapes based on direction category
private fun collectLaneShapes(category: LaneDirectionCategory): Set<Int> {
    // mutableSetOf keeps insertion order. Output is straight first, then the left shapes, then the
    // right shapes, each shape once.
    val allPossibleLanes = mutableSetOf<Int>()
    
    // Collect all lane shapes based on the direction category
    if (category.straight) allPossibleLanes.add(LaneDirection.SHAPE_STRAIGHT)
    // Several flags can hold at once; for example, straight plus slightlyRight gives STRAIGHT
    // followed by SLIGHT_RIGHT.
    if (category.slightlyLeft) allPossibleLanes.add(LaneDirection.SHAPE_SLIGHT_LEFT)
    if (category.quiteLeft) allPossibleLanes.add(LaneDirection.SHAPE_NORMAL_LEFT)
    if (category.hardLeft) allPossibleLanes.add(LaneDirection.SHAPE_SHARP_LEFT)
    if (category.uTurnLeft) allPossibleLanes.add(LaneDirection.SHAPE_U_TURN_LEFT)
    if (category.slightlyRight) allPossibleLanes.add(LaneDirection.SHAPE_SLIGHT_RIGHT)
    if (category.quiteRight) allPossibleLanes.add(LaneDirection.SHAPE_NORMAL_RIGHT)
    if (category.hardRight) allPossibleLanes.add(LaneDirection.SHAPE_SHARP_RIGHT)
    if (category.uTurnRight) allPossibleLanes.add(LaneDirection.SHAPE_U_TURN_RIGHT)
    
    // Nine checks at most, so the set never holds more than nine shapes.
    return allPossibleLanes
}

// Maneuver code mapping
private fun maneuverToCode(turnType: TurnType): Int = when (turnType) {
    TurnType.DEPART -> Maneuver.TYPE_DEPART
    // A continue-on step is reported as a name change, not as a straight maneuver.
    TurnType.CONTINUEON -> Maneuver.TYPE_NAME_CHANGE
    
    TurnType.LEFTTURN -> Maneuver.TYPE_TURN_NORMAL_LEFT
    TurnType.RIGHTTURN -> Maneuver.TYPE_TURN_NORMAL_RIGHT
    
    TurnType.SLIGHTRIGHTTURN -> Maneuver.TYPE_TURN_SLIGHT_RIGHT
    TurnType.SLIGHTLEFTTURN -> Maneuver.TYPE_TURN_SLIGHT_LEFT
    TurnType.SHARPRIGHTTURN -> Maneuver.TYPE_TURN_SHARP_RIGHT
    TurnType.SHARPLEFTTURN -> Maneuver.TYPE_TURN_SHARP_LEFT
    TurnType.LEFTUTURN -> Maneuver.TYPE_U_TURN_LEFT
    TurnType.RIGHTUTURN -> Maneuver.TYPE_U_TURN_RIGHT

    TurnType.LEFTFORK -> Maneuver.TYPE_FORK_LEFT
    TurnType.RIGHTFORK -> Maneuver.TYPE_FORK_RIGHT
    // MIDDLEFORK, highway entry and roundabout pass all share TYPE_UNKNOWN and cannot be told apart
    // once converted.
    TurnType.MIDDLEFORK -> Maneuver.TYPE_UNKNOWN
    
    // Only the normal variants of the on-ramp and off-ramp codes are used; the slight and sharp
    // ramp codes never come out of this mapping.
    TurnType.LEFTRAMP -> Maneuver.TYPE_ON_RAMP_NORMAL_LEFT
    TurnType.RIGHTRAMP -> Maneuver.TYPE_ON_RAMP_NORMAL_RIGHT
    TurnType.LEFTEXIT -> Maneuver.TYPE_OFF_RAMP_NORMAL_LEFT
    TurnType.RIGHTEXIT -> Maneuver.TYPE_OFF_RAMP_NORMAL_RIGHT
    
    TurnType.ARRIVE -> Maneuver.TYPE_DESTINATION
    TurnType.ENTERHIGHWAYFROMLEFT -> Maneuver.TYPE_UNKNOWN
    TurnType.ENTERHIGHWAYFROMRIGHT -> Maneuver.TYPE_UNKNOWN
    
    // Left variants take the clockwise (CW) constants and right variants the counterclockwise
    // (CCW) ones, for entry here and for the numbered exits below.
    TurnType.LEFTROUNDABOUTENTER -> Maneuver.TYPE_ROUNDABOUT_ENTER_CW
    TurnType.RIGHTROUNDABOUTENTER -> Maneuver.TYPE_ROUNDABOUT_ENTER_CCW
    TurnType.LEFTROUNDABOUTPASS -> Maneuver.TYPE_UNKNOWN
    TurnType.RIGHTROUNDABOUTPASS -> Maneuver.TYPE_UNKNOWN
    
    // All twelve left exits collapse to one code, so the exit number is lost; for example,
    // LEFTROUNDABOUTEXIT3 and LEFTROUNDABOUTEXIT9 both give the CW enter-and-exit code.
    TurnType.LEFTROUNDABOUTEXIT1,
    TurnType.LEFTROUNDABOUTEXIT2,
    TurnType.LEFTROUNDABOUTEXIT3,
    TurnType.LEFTROUNDABOUTEXIT4,
    TurnType.LEFTROUNDABOUTEXIT5,
    TurnType.LEFTROUNDABOUTEXIT6,
    TurnType.LEFTROUNDABOUTEXIT7,
    TurnType.LEFTROUNDABOUTEXIT8,
    TurnType.LEFTROUNDABOUTEXIT9,
    TurnType.LEFTROUNDABOUTEXIT10,
    TurnType.LEFTROUNDABOUTEXIT11,
    TurnType.LEFTROUNDABOUTEXIT12 -> Maneuver.TYPE_ROUNDABOUT_ENTER_AND_EXIT_CW_WITH_ANGLE

    // Likewise, every right-side exit gives the same code.
    TurnType.RIGHTROUNDABOUTEXIT1,
    TurnType.RIGHTROUNDABOUTEXIT2,
    TurnType.RIGHTROUNDABOUTEXIT3,
    TurnType.RIGHTROUNDABOUTEXIT4,
    TurnType.RIGHTROUNDABOUTEXIT5,
    TurnType.RIGHTROUNDABOUTEXIT6,
    TurnType.RIGHTROUNDABOUTEXIT7,
    TurnType.RIGHTROUNDABOUTEXIT8,
    TurnType.RIGHTROUNDABOUTEXIT9,
    TurnType.RIGHTROUNDABOUTEXIT10,
    TurnType.RIGHTROUNDABOUTEXIT11,
    TurnType.RIGHTROUNDABOUTEXIT12 -> Maneuver.TYPE_ROUNDABOUT_ENTER_AND_EXIT_CCW_WITH_ANGLE
}
