package com.midezo.kmm.presentation.user

import com.midezo.kmm.Constants
import com.midezo.kmm.clone.services.ThirdPartyService
import com.midezo.kmm.di.DI
import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.topic.TopicManager
import com.midezo.kmm.logic.topic.TopicPreferenceEntity
import com.midezo.kmm.logic.user.NewsletterPreferenceEntity
import com.midezo.kmm.logic.user.ProfileEntity
import com.midezo.kmm.logic.user.ProfileManager
import com.midezo.kmm.logic.user.PushTagEntity
import com.midezo.kmm.presentation.KeyBoolean

import fr.priralin.kmm.core.cache.CachableResultWrapper
import fr.priralin.kmm.core.cache.ResultFlow
import fr.priralin.kmm.core.cache.strategy.StrategyType
import fr.priralin.kmm.core.presentation.PresenterScope

import java.io.File

import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

/**
 * Exposes each profile operation in two forms: one returns a ResultFlow, and the other runs that
 * flow in this presenter's scope through callbacks and returns the Job. Writes always pass
 * StrategyType.JUST_ASYNC, while reads take their strategy from the caller. The callback forms
 * pass `data` on to onEach, and that value can be null.
 */
class ProfilePresenter(
	private val profileManager: ProfileManager,
	private val topicManager: TopicManager,
) {

	/*
	Companion
	 */

	companion object {

		/**
		 * Instantiate a [ProfilePresenter].
		 */
		fun instantiate(): ProfilePresenter =
			DI.provideProfilePresenter()
	}

	/*
	Life cycle
	 */

	private val presenterScope by lazy { PresenterScope() }

	/**
	 * Should be call when the presenter is destroyed.
	 */
	fun destroy() {
		// This cancels every Job started through invokeCachable in this presenter. The lazy scope
		// is created once and never rebuilt, so the presenter should not be reused after destroy.
		presenterScope.cancel("Destroyed")
	}

	/*
	Methods
	 */

	/**
	 * Ask a profile delete.
	 */
	fun askForAccountDelete(): ResultFlow<ResultWrapper.NoDataResult> =
		ResultFlow.toResultFlow(
			profileManager.askForProfileDelete()
				.map<ResultWrapper.NoDataResult, CachableResultWrapper<ResultWrapper.NoDataResult>> {
					// The explicit type arguments on map set the flow's element type to the
					// wrapper, so the catch below can emit a wrapper built from a Throwable into
					// the same flow. Both wrap calls use the same flags, so success and failure
					// reach the collector in one shape. An upstream exception becomes an emitted
					// value and does not end the flow with an error.
					CachableResultWrapper.wrapToCachableResult(it, false, true)
				}
				.catch { emit(CachableResultWrapper.wrapToCachableResult(it, false, true)) },
			StrategyType.JUST_ASYNC,
		)

	/**
	 * Ask a profile export.
	 */
	fun askForAccountExport(): ResultFlow<ResultWrapper.NoDataResult> =
		ResultFlow.toResultFlow(
			profileManager.askForProfileExport()
				.map<ResultWrapper.NoDataResult, CachableResultWrapper<ResultWrapper.NoDataResult>> {
					// This uses the same wrapping as the delete request, so an export failure is
					// emitted as a result and is not thrown.
					CachableResultWrapper.wrapToCachableResult(it, false, true)
				}
				.catch { emit(CachableResultWrapper.wrapToCachableResult(it, false, true)) },
			StrategyType.JUST_ASYNC,
		)

	/**
	 * Edit [newsletterPreferences] for the current profile.
	 */
	fun editNewsletterPreferences(
		newsletterPreferences: List<KeyBoolean>,
	): ResultFlow<ResultWrapper.DataResult<List<NewsletterPreferenceEntity>>> =
		ResultFlow.toResultFlow(
			profileManager.editNewsletterPreferences(newsletterPreferences.map { it.toPair() })
				.map<ResultWrapper.DataResult<List<NewsletterPreferenceEntity>>, CachableResultWrapper<ResultWrapper.DataResult<List<NewsletterPreferenceEntity>>>> {
					// This uses the same wrapping as the delete request. The caller gets the
					// manager's returned preference list, not the pairs that were sent.
					CachableResultWrapper.wrapToCachableResult(it, false, true)
				}
				.catch { emit(CachableResultWrapper.wrapToCachableResult(it, false, true)) },
			StrategyType.JUST_ASYNC,
		)

	/**
	 * Edit profile [firstname], [lastname], [email], [pseudo]
	 * and/or [address], [addressComplement], [addressZipcode], [addressCity], [phone].
	 */
	fun editProfile(
		firstname: String? = null,
		lastname: String? = null,
		email: String? = null,
		pseudo: String? = null,
		address: String? = null,
		addressComplement: String? = null,
		addressZipcode: String? = null,
		addressCity: String? = null,
		phone: String? = null,
	): ResultFlow<ResultWrapper.DataResult<ProfileEntity>> =
		ResultFlow.toResultFlow(
			profileManager.editProfile(
				firstname = firstname,
				lastname = lastname,
				email = email,
				pseudo = pseudo,
				address = address,
				addressComplement = addressComplement,
				addressZipcode = addressZipcode,
				addressCity = addressCity,
				phone = phone,
			)
				.map<ResultWrapper.DataResult<ProfileEntity>, CachableResultWrapper<ResultWrapper.DataResult<ProfileEntity>>> {
					// This uses the same wrapping as the delete request, so a failed edit is
					// emitted as a wrapped result and is not thrown.
					CachableResultWrapper.wrapToCachableResult(it, false, true)
				}
				.catch { emit(CachableResultWrapper.wrapToCachableResult(it, false, true)) },
			StrategyType.JUST_ASYNC,
		)

	/**
	 * Edit profile picture of the current profile with [file].
	 */
	fun editProfilePicture(file: File): ResultFlow<ResultWrapper.DataResult<ProfileEntity>> =
		ResultFlow.toResultFlow(
			profileManager.editProfilePicture(file)
				.map<ResultWrapper.DataResult<ProfileEntity>, CachableResultWrapper<ResultWrapper.DataResult<ProfileEntity>>> {
					// This uses the same wrapping as the delete request, so a failed upload is
					// emitted as a wrapped result and is not thrown.
					CachableResultWrapper.wrapToCachableResult(it, false, true)
				}
				.catch { emit(CachableResultWrapper.wrapToCachableResult(it, false, true)) },
			StrategyType.JUST_ASYNC,
		)

	/**
	 * Edit [topicPreferences] for the current profile.
	 */
	fun editTopicPreferences(
		topicPreferences: List<KeyBoolean>,
	): ResultFlow<ResultWrapper.DataResult<List<TopicPreferenceEntity>>> =
		topicManager.editTopicPreferences(topicPreferences.map { it.toPair() })

	/**
	 * Get newsletter preferences for the current profile.
	 */
	fun getNewsletterPreferences(strategyType: StrategyType): ResultFlow<ResultWrapper.DataResult<List<NewsletterPreferenceEntity>>> =
		profileManager.getNewsletterPreferences(strategyType)

	/**
	 * Fetch the current profile.
	 */
	fun getProfile(strategyType: StrategyType): ResultFlow<ResultWrapper.DataResult<ProfileEntity>> =
		profileManager.getProfile(strategyType)

	/**
	 * Get available push tags for the current profile.
	 */
	fun getPushTags(strategyType: StrategyType): ResultFlow<ResultWrapper.DataResult<List<PushTagEntity>>> =
		profileManager.getAvailablePushTags(strategyType)

	/**
	 * Get the list of available services given the connected [profile].
	 */
	fun getServices(profile: ProfileEntity?): List<ThirdPartyService> =
		Constants.THIRD_PARTY_SERVICES.filter {
			// This `when` is used as an expression over the enum, so it must stay exhaustive. A
			// new ThirdPartyService.Type will not compile until its visibility is decided here.
			when (it.type) {
				// The profile only affects whether a service is listed for GAMES entries.
				ThirdPartyService.Type.GAMES -> {
					// A game that needs no subscription is always kept. Otherwise the `== true`
					// check makes a null profile, or a null result through the safe call, count as
					// no access, so subscription games are hidden when no profile is given.
					!it.requiresSubscription || profile?.canAccessGames() == true
				}
				// These types do not depend on the profile, including a null one.
				ThirdPartyService.Type.CONTEST_GAMES,
				ThirdPartyService.Type.OBITUARY,
				ThirdPartyService.Type.GUIDE -> {
					// These types are always kept, whether or not a profile is given.
					true
				}
			}
		}

	/**
	 * Get topic preferences for the current profile.
	 */
	fun getTopicPreferences(strategyType: StrategyType): ResultFlow<ResultWrapper.DataResult<List<TopicPreferenceEntity>>> =
		topicManager.getTopicPreferences(strategyType)

	/**
	 * Ask a profile delete.
	 *
	 * NB:
	 * - [onLoading] true is an expected result for the loading behavior.
	 * - [onError] is an expected result for data.
	 * - [onCompletion] is an expected result operation.
	 */
	fun askForAccountDelete(
		onLoading: (Boolean) -> Unit,
		onEach: () -> Unit,
		onError: (Throwable) -> Unit,
		onCompletion: () -> Unit,
	): Job =
		presenterScope.invokeCachable(
			request = askForAccountDelete(),
			onLoading = onLoading,
			onEach = { onEach() },
			onError = onError,
			onCompletion = onCompletion,
		)

	/**
	 * Ask a profile export.
	 */
	fun askForAccountExport(
		onLoading: (Boolean) -> Unit,
		onEach: () -> Unit,
		onError: (Throwable) -> Unit,
		onCompletion: () -> Unit,
	): Job =
		presenterScope.invokeCachable(
			request = askForAccountExport(),
			onLoading = onLoading,
			onEach = { onEach() },
			onError = onError,
			onCompletion = onCompletion,
		)

	/**
	 * Edit [topicPreferences] for the current profile.
	 *
	 * NB:
	 * - [onLoading] true is an expected result for the loading behavior.
	 * - [onEach] is an expected result for data.
	 * - [onError] is an expected result for data.
	 * - [onCompletion] is an expected result operation.
	 */
	fun editTopicPreferences(
		topicPreferences: List<KeyBoolean>,
		onLoading: (Boolean) -> Unit,
		onEach: (List<TopicPreferenceEntity>?) -> Unit,
		onError: (Throwable) -> Unit,
		onCompletion: () -> Unit,
	): Job =
		presenterScope.invokeCachable(
			request = editTopicPreferences(topicPreferences),
			onLoading = onLoading,
			onEach = { onEach(it.data) },
			onError = onError,
			onCompletion = onCompletion,
		)

	/**
	 * Edit profile picture of the current profile with [file].
	 *
	 * NB:
	 * - [onLoading] true is an expected result for the loading behavior.
	 * - [onEach] is an expected result for data.
	 * - [onError] is an expected result for data.
	 * - [onCompletion] is an expected result operation.
	 */
	fun editProfile(
		file: File,
		onLoading: (Boolean) -> Unit,
		onEach: (ProfileEntity?) -> Unit,
		onError: (Throwable) -> Unit,
		onCompletion: () -> Unit,
	): Job =
		presenterScope.invokeCachable(
			request = editProfilePicture(file),
			onLoading = onLoading,
			onEach = { onEach(it.data) },
			onError = onError,
			onCompletion = onCompletion,
		)

	/**
	 * Edit newsletter [newsletterPreferences] for the current profile.
	 *
	 * NB:
	 * - [onLoading] true is an expected result for the loading behavior.
	 * - [onEach] is an expected result for data.
	 * - [onError] is an expected result for data.
	 * - [onCompletion] is an expected result operation.
	 */
	fun editNewsletterPreferences(
		newsletterPreferences: List<KeyBoolean>,
		onLoading: (Boolean) -> Unit,
		onEach: (List<NewsletterPreferenceEntity>?) -> Unit,
		onError: (Throwable) -> Unit,
		onCompletion: () -> Unit,
	): Job =
		presenterScope.invokeCachable(
			request = editNewsletterPreferences(newsletterPreferences),
			onLoading = onLoading,
			onEach = { onEach(it.data) },
			onError = onError,
			onCompletion = onCompletion,
		)

	/**
	 * Edit profile [firstname], [lastname], [email], [pseudo]
	 * and/or [address], [addressComplement], [addressZipcode], [addressCity], [phone].
	 *
	 * NB:
	 * - [onLoading] true is an expected result for the loading behavior.
	 * - [onEach] is an expected result for data.
	 * - [onError] is an expected result for data.
	 * - [onCompletion] is an expected result operation.
	 */
	fun editProfile(
		firstname: String? = null,
		lastname: String? = null,
		email: String? = null,
		pseudo: String? = null,
		address: String? = null,
		addressComplement: String? = null,
		addressZipcode: String? = null,
		addressCity: String? = null,
		phone: String? = null,
		onLoading: (Boolean) -> Unit,
		onEach: (ProfileEntity?) -> Unit,
		onError: (Throwable) -> Unit,
		onCompletion: () -> Unit,
	): Job =
		presenterScope.invokeCachable(
			request = editProfile(
				firstname = firstname,
				lastname = lastname,
				email = email,
				pseudo = pseudo,
				address = address,
				addressComplement = addressComplement,
				addressZipcode = addressZipcode,
				addressCity = addressCity,
				phone = phone,
			),
			onLoading = onLoading,
			onEach = { onEach(it.data) },
			onError = onError,
			onCompletion = onCompletion,
		)

	/**
	 * Get newsletter preferences for the current profile.
	 *
	 * NB:
	 * - [onLoading] true is an expected result for the loading behavior.
	 * - [onEach] is an expected result for data.
	 * - [onError] is an expected result for data.
	 * - [onCompletion] is an expected result operation.
	 */
	fun getNewsletterPreferences(
		strategyType: StrategyType,
		onLoading: (Boolean) -> Unit,
		onEach: (List<NewsletterPreferenceEntity>?) -> Unit,
		onError: (Throwable) -> Unit,
		onCompletion: () -> Unit,
	): Job =
		presenterScope.invokeCachable(
			request = getNewsletterPreferences(strategyType),
			onLoading = onLoading,
			onEach = { onEach(it.data) },
			onError = onError,
			onCompletion = onCompletion,
		)

	/**
	 * Fetch the current profile.
	 *
	 * NB:
	 * - [onLoading] true is an expected result for the loading behavior.
	 * - [onEach] is an expected result for data.
	 * - [onError] is an expected result for data.
	 * - [onCompletion] is an expected result operation.
	 */
	fun getProfile(
	    strategyType: StrategyType,
		onLoading: (Boolean) -> Unit,
		onEach: (ProfileEntity?) -> Unit,
		onError: (Throwable) -> Unit,
		onCompletion: () -> Unit,
	): Job =
		presenterScope.invokeCachable(
			request = getProfile(strategyType),
			onLoading = onLoading,
			onEach = { onEach(it.data) },
			onError = onError,
			onCompletion = onCompletion,
		)

	/**
	 * Get available push tags for the current profile.
	 *
	 * NB:
	 * - [onLoading] true is an expected result for the loading behavior.
	 * - [onEach] is an expected result for data.
	 * - [onError] is an expected result for data.
	 * - [onCompletion] is an expected result operation.
	 */
	fun getPushTags(
		strategyType: StrategyType,
		onLoading: (Boolean) -> Unit,
		onEach: (List<PushTagEntity>?) -> Unit,
		onError: (Throwable) -> Unit,
		onCompletion: () -> Unit,
	): Job =
		presenterScope.invokeCachable(
			request = getPushTags(strategyType),
			onLoading = onLoading,
			onEach = { onEach(it.data) },
			onError = onError,
			onCompletion = onCompletion,
		)

	/**
	 * Get topic preferences for the current profile.
	 *
	 * NB:
	 * - [onLoading] true is an expected result for the loading behavior.
	 * - [onEach] is an expected result for data.
	 * - [onError] is an expected result for data.
	 * - [onCompletion] is an expected result operation.
	 */
	fun getTopicPreferences(
	    strategyType: StrategyType,
		onLoading: (Boolean) -> Unit,
		onEach: (List<TopicPreferenceEntity>?) -> Unit,
		onError: (Throwable) -> Unit,
		onCompletion: () -> Unit,
	): Job =
		presenterScope.invokeCachable(
			request = getTopicPreferences(strategyType),
			onLoading = onLoading,
			onEach = { onEach(it.data) },
			onError = onError,
			onCompletion = onCompletion,
		)
}
