/*
 * Holds one RegistrationApi instance, exposed as a plain JVM field.
 */
package app.registration

import registration.api.RegistrationApi

class RegistrationHolder(@JvmField val registrationApi: RegistrationApi)
