/*
 * Holds the app's navigation config as read by Gson and answers lookups over it. Getters pass
 * through to the nested settings and roadblock objects, and values backed by newsSdk return null
 * or false when it is absent. setSectionConfig merges a separately loaded SectionConfig: it
 * splices in the SDK's additional sections, locks my-news entries, prepends the main list to the
 * SDK sections and replaces myNews and watch. Section lookups walk the trees depth first.
 */
package com.sylavel.handset.config;

import java.util.List;
import java.util.Map;

import com.google.gson.annotations.SerializedName;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;

/**
 * Configuration for app navigation
 */
public class AppConfig {
	@SerializedName(value = "mynews")		private List<Section> myNews;
	@SerializedName(value = "games")		private List<Section> games;
	@SerializedName(value = "watch")		private List<Section> watch;
	@SerializedName(value = "comments_provider")		private CommentProvider commentsProvider;
    @SerializedName(value = "news_sdk")    public NewsSdkConfig newsSdk;
	@SerializedName(value = "roadblock")	private RoadblockConfig roadblock;
	@SerializedName(value = "settings")	private SettingsConfig settings;
	@SerializedName(value = "contact_us_url")	private String contactUsURL;
	@SerializedName(value = "supercoach_endpoints")	public SupercoachEndpoints supercoachEndpoints;

	public String getSubscribe() { return roadblock.subscribe; }
	/**
	 * Concatenates with no separator, e.g. subscribe "a/" and faq "b" give "a/b".
	 */
	public String getBreachFAQ() { return roadblock.subscribe + roadblock.faq; }
	public String getRegistrationTermsConditions() {return settings.termsConditionsRegistration;}
	public String getTermsConditions() {return settings.termsConditions; }
	public String getPrivacyPolicy() {return settings.privacyPolicy; }
	public long getReadArticleDelay() {return settings.readArticleDelay; }

	public String getContactUsURL() { return contactUsURL; }

	public VideoConfig getVideoConfig() {
		return settings.videoConfig;
	}

	public enum CommentProvider {
		LIVEFYRE, CORAL
	}

	/**
	 * A missing comments_provider key falls back to CORAL.
	 */
	public CommentProvider getCommentsProvider() {
		return commentsProvider == null ? CommentProvider.CORAL : commentsProvider;
	}
	public List<Section> getSections() {
		return newsSdk == null ? null : newsSdk.sections;
	}
	public Section getSection(String endpoint) {
		return getSection(getSections(), endpoint);
	}

	public List<Section> getMyNews() {
		return myNews;
	}

	public List<Section> getGames() {
		return games;
	}
	public List<Section> getWatch() {
		return watch;
	}

	public List<Section> getDefaultMyNews() {
		return newsSdk == null ? null : newsSdk.myNewsDefault;
	}

	public boolean isForceUpdate() {
		return (newsSdk != null &&
				newsSdk.update != null &&
				newsSdk.update.isForce);
	}

    /**
     * True when the given build is older than the advertised one, e.g. build 100 against
     * versionCode 105; it does not depend on isForceUpdate.
     */
    public boolean needUpdate(int buildVersion) {
        return (newsSdk != null &&
                newsSdk.update != null &&
                buildVersion < newsSdk.update.versionCode);
    }

	public List<Widget> getWidgets(String widgetIdentifier) {
		if (null != newsSdk) {
			return newsSdk.getWidgets(widgetIdentifier);
		}
		return null;
	}

	public void setCommentsProvider(CommentProvider commentsProvider) {
		this.commentsProvider = commentsProvider;
	}

	/**
	 * Order matters: additional sections are spliced into config.sections and locks are set on
	 * config.myNews before those lists are stored, so the stored lists already carry both.
	 */
	public void setSectionConfig(SectionConfig config) {
		if(config == null) return;

		if(newsSdk != null) {
			if(config.sections != null && newsSdk.additionalSections != null)
				addAdditionalSections(config.sections, newsSdk.getAdditionalSections());

			if (config.myNews != null && newsSdk.myNewsDefault != null) {
				// Slugs of the locked default my-news entries, collected into a new list so that
				// setLockedMyNews can remove from it.
				List<String> myNewsDefaultLock = Stream.of(newsSdk.myNewsDefault).filter(s-> s.locked).map(s -> s.slug).collect(Collectors.toList());
				setLockedMyNews(config.myNews, myNewsDefaultLock);
			}
			// Inserting at index 0 puts the config's main sections ahead of the SDK's own.
			if(config.sections != null)
				newsSdk.sections.addAll(0,config.sections);
		}


			// Runs even when newsSdk is null and stores whatever the config holds, null included.
			this.myNews = config.myNews;
			this.watch = config.watch;
	}

	/**
	 * Walks the sections depth first and places each map entry beside the section whose slug is
	 * its key, removing it from the map; returns true once the map is empty so the callers stop.
	 * Example: [a, b] with {b: X above} becomes [a, X, b], and i-- makes the loop visit X next and
	 * then b again.
	 */
	private boolean addAdditionalSections(List<Section> sections, Map<String, Section> additionalSection) {
		if(sections != null && additionalSection != null && additionalSection.size() > 0) {
			for(int i=0; i< sections.size(); i++) {
				Section s = sections.get(i);
				if(additionalSection.containsKey(s.slug)) {
					Section addSection = additionalSection.remove(s.slug);
					if(addSection.positionAbove != null) {
						sections.add(i, addSection);
						i--;
					} else if(addSection.positionBelow != null) {
						sections.add(i+1, addSection);
					}

					if(additionalSection.size() == 0) return true;
				}

				if(s.subSections != null && s.subSections.size() > 0) {
					if(addAdditionalSections(s.subSections, additionalSection))
						return true;
				}
			}
		}
		return false;
	}

	/**
	 * Marks leaf sections whose slug is in the lock list and removes each slug after its first
	 * match, so one slug locks one entry; returns true when the list runs out, which ends the
	 * walk.
	 */
	private boolean setLockedMyNews(List<Section> mynews, List<String> myNewsDefaultLock) {
		if(mynews != null && myNewsDefaultLock != null && myNewsDefaultLock.size() > 0) {
			for(Section section: mynews) {
				if(section.subSections != null) {
					if (setLockedMyNews(section.subSections, myNewsDefaultLock)) return true;
				} else  {
					if(myNewsDefaultLock.contains(section.slug)) {
						section.locked = true;
						myNewsDefaultLock.remove(section.slug);
						if(myNewsDefaultLock.size() <= 0) return  true;
					}
				}
			}
		}
		return  false;
	}

	public Section getMyNews(String mynews) {
		return getSection(getMyNews(), mynews);
	}

	public Section getWatch(String endpoint) {
		return getSection(getWatch(), endpoint);
	}

	/**
	 * Matches on slug: a section with a non-null items list is never returned itself, only its
	 * descendants, and the first match in depth-first order wins.
	 */
	private Section getSection(List<Section> sections, String endpoint) {
		if(sections != null && sections.size() > 0 && endpoint != null) {
			for(Section m: sections) {
				if (m.subSections != null) {
					Section ret = getSection(m.subSections, endpoint);
					if (ret != null) return ret;
				} else if(endpoint.equals(m.slug)) {
					return m;
				}
			}
		}
		return null;
	}
}
