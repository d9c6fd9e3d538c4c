/*
 * Holds a name and a mobile number, in that constructor order, together with the reservation
 * activity they belong to.
 */
package com.sankuai.hotel.hotel;

final class ReservationParams
{
    private String mobile;
    private String name;
    final HomeInnRoomReservation reservation;

    ReservationParams(HomeInnRoomReservation homeinnroomreservation, String s, String s1)
    {
        this.reservation = homeinnroomreservation;
        this.name = s;
        this.mobile = s1;
    }
}
