package app.dortatec

import androidx.car.app.model.Distance
import androidx.car.app.navigation.model.LaneDirection

// Extension functions for type conversions
fun LaneInfo.toLaneDirections(): List<LaneDirection> = buildLaneDirections(this)

/**
 * Every TurnType must be listed in maneuverToCode, so adding an enum value will not compile until
 * it gets a code.
 */
fun TurnType.toManeuverCode(): Int = maneuverToCode(this)

/**
 * The result is a Distance unit constant, not DistanceUnit.code. The when has no else, so a new
 * DistanceUnit must be mapped here before it compiles.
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
    // If the category has no flags set, the lane yields an empty list.
    val allPossibleLanes = collectLaneIds(lane.directionCategory)
    
    // Convert all lane shapes to LaneDirection objects
    allPossibleLanes.forEach { laneId ->
        val isRecommended = lane.recommendationState != RecommendationLevel.NOTRECOMMENDED
        // Every shape of a lane gets the same flag. Any state other than NOTRECOMMENDED counts as
        // recommended.
        laneDirections.add(LaneDirection.create(laneId, isRecommended))
    }
    
    return laneDirections
}

// Collect all lane IDs based on direction category
private fun collectLaneIds(category: LaneDirectionCategory): Set<Int> {
    // mutableSetOf keeps insertion order. Output is straight first, then the left shapes, then the
    // right shapes, each id once.
    val allPossibleLanes = mutableSetOf<Int>()
    
    // Collect all lane shapes based on the direction category
    if (category.straight) allPossibleLanes.add(2) // STRAIGHT
    if (category.slightlyLeft) allPossibleLanes.add(3) // SLIGHT_LEFT
    if (category.quiteLeft) allPossibleLanes.add(5) // NORMAL_LEFT
    if (category.hardLeft) allPossibleLanes.add(7) // SHARP_LEFT
    if (category.uTurnLeft) allPossibleLanes.add(9) // U_TURN_LEFT
    if (category.slightlyRight) allPossibleLanes.add(4) // SLIGHT_RIGHT
    if (category.quiteRight) allPossibleLanes.add(6) // NORMAL_RIGHT
    if (category.hardRight) allPossibleLanes.add(8) // SHARP_RIGHT
    if (category.uTurnRight) allPossibleLanes.add(10) // U_TURN_RIGHT
    
    return allPossibleLanes
}

// Maneuver code mapping
private fun maneuverToCode(turnType: TurnType): Int = when (turnType) {
    TurnType.DEPART -> 1
    TurnType.CONTINUEON -> 2
    
    TurnType.LEFTTURN -> 7
    TurnType.RIGHTTURN -> 8
    
    TurnType.SLIGHTRIGHTTURN -> 6
    TurnType.SLIGHTLEFTTURN -> 5
    TurnType.SHARPRIGHTTURN -> 10
    TurnType.SHARPLEFTTURN -> 9
    TurnType.LEFTUTURN -> 11
    TurnType.RIGHTUTURN -> 12

    TurnType.LEFTFORK -> 25
    TurnType.RIGHTFORK -> 26
    // MIDDLEFORK, highway entry and roundabout pass all share code 0 and cannot be told apart once
    // converted.
    TurnType.MIDDLEFORK -> 0
    
    TurnType.LEFTRAMP -> 15
    TurnType.RIGHTRAMP -> 16
    TurnType.LEFTEXIT -> 23
    TurnType.RIGHTEXIT -> 24
    
    TurnType.ARRIVE -> 39
    TurnType.ENTERHIGHWAYFROMLEFT -> 0
    TurnType.ENTERHIGHWAYFROMRIGHT -> 0
    
    TurnType.LEFTROUNDABOUTENTER -> 43
    TurnType.RIGHTROUNDABOUTENTER -> 45
    TurnType.LEFTROUNDABOUTPASS -> 0
    TurnType.RIGHTROUNDABOUTPASS -> 0
    
    // The exit number is dropped. All twelve left-side exits give the same code.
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
    TurnType.LEFTROUNDABOUTEXIT12 -> 33

    // Likewise, every right-side exit gives 35.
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
    TurnType.RIGHTROUNDABOUTEXIT12 -> 35
}
