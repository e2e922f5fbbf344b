package net.ralnotia.contactos10.receivers;

// Empty placeholder class
class EmptyIncomingMarker
{
}
